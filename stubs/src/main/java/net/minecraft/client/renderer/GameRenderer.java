// Stand-in for Minecraft's GameRenderer: sets up the camera and projection for a frame and hands the level to the LevelRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class GameRenderer {
    /** Set when the client's core shaders load; null before, as in the game. */
    static ShaderInstance positionColorTexLightmapShader;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private float renderDistance = 12 * 16F;
    private final Map<String, ShaderInstance> shaders = new HashMap<>();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() { return mainCamera; }

    /** Loads the shaders on each resource reload; the client registers it with its resource manager. */
    public PreparableReloadListener createReloadListener() {
        return (ResourceManagerReloadListener) this::reloadShaders;
    }

    /** Replaces the loaded shaders with those mods register in RegisterShadersEvent, then hands each to its callback. */
    public void reloadShaders(ResourceProvider provider) {
        List<Pair<ShaderInstance, Consumer<ShaderInstance>>> registered = new ArrayList<>();
        // The game loads its own core shaders before posting this event; this stub loads only the
        // shaders registered through it.
        ModLoader.postEvent(new RegisterShadersEvent(provider, registered));
        shaders.values().forEach(ShaderInstance::close);
        shaders.clear();
        for (Pair<ShaderInstance, Consumer<ShaderInstance>> pair : registered) {
            shaders.put(pair.getFirst().getName(), pair.getFirst());
            pair.getSecond().accept(pair.getFirst());
        }
    }

    /** A loaded shader by name (its location, without the namespace when that is minecraft); null when none. */
    public ShaderInstance getShader(String name) {
        return shaders.get(name);
    }

    public static ShaderInstance getPositionColorTexLightmapShader() { return positionColorTexLightmapShader; }

    public float getDepthFar() { return renderDistance * 4F; }

    /** Perspective over the window's aspect ratio, near plane 0.05, far plane getDepthFar(). */
    public Matrix4f getProjectionMatrix(double fov) {
        float aspect = (float) minecraft.getWindow().getWidth() / (float) minecraft.getWindow().getHeight();
        return new Matrix4f().perspective((float) (fov * (Math.PI / 180.0)), aspect, 0.05F, getDepthFar());
    }

    /** One frame of the level: projection from the default 70° field of view, view rotation from the camera. */
    public void renderLevel(DeltaTracker deltaTracker) {
        // The game takes the field of view from the options and view bobbing; here it is fixed at
        // the default 70.
        Matrix4f projection = getProjectionMatrix(70.0);
        RenderSystem.setProjectionMatrix(projection);
        Quaternionf inverse = mainCamera.rotation().conjugate(new Quaternionf());
        Matrix4f frustumMatrix = new Matrix4f().rotation(inverse);
        minecraft.levelRenderer.renderLevel(deltaTracker, false, mainCamera, this, frustumMatrix, projection);
    }
}
