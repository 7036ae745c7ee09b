// Stand-in for Minecraft's LevelRenderer: renders the level's stages, posting NeoForge's RenderLevelStageEvent after each.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public class LevelRenderer {
    private final Minecraft minecraft;
    private int ticks;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The game also takes the light texture here. The camera's rotation is applied to the model-view stack for the frame. */
    public void renderLevel(DeltaTracker deltaTracker, boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer,
                            Matrix4f frustumMatrix, Matrix4f projectionMatrix) {
        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        modelView.pushMatrix();
        modelView.mul(frustumMatrix);
        RenderSystem.applyModelViewMatrix();
        PoseStack poseStack = new PoseStack();
        // Only the stage events are posted; the game draws sky, terrain and entities between them.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, this, poseStack, frustumMatrix, projectionMatrix, ticks, deltaTracker, camera));
        }
        modelView.popMatrix();
        RenderSystem.applyModelViewMatrix();
        ticks++;
    }
}
