// Stand-in for Minecraft's client (Minecraft): the game instance with its window, sound manager, resource manager and level.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    private final Window window;
    private final SoundManager soundManager;
    private final ReloadableResourceManager resourceManager;
    public ClientLevel level;
    /** The local player; null while the client is in no world. */
    public net.minecraft.client.player.LocalPlayer player;
    public final net.minecraft.client.renderer.LevelRenderer levelRenderer;
    public final net.minecraft.client.renderer.GameRenderer gameRenderer;
    public final MouseHandler mouseHandler;
    private IntegratedServer singleplayerServer;

    /** Makes the window (GL context current on this thread), the sound manager and the client resource manager. */
    public Minecraft() {
        instance = this;
        this.window = new Window(854, 480, "Minecraft");
        this.mouseHandler = new MouseHandler(this);
        this.mouseHandler.setup(this.window.getWindow());
        this.soundManager = new SoundManager();
        this.resourceManager = new ReloadableResourceManager(PackType.CLIENT_RESOURCES);
        this.levelRenderer = new net.minecraft.client.renderer.LevelRenderer(this);
        this.gameRenderer = new net.minecraft.client.renderer.GameRenderer(this);
        this.resourceManager.registerReloadListener(this.gameRenderer.createReloadListener());
    }

    /** The running client; null when none was started. */
    public static Minecraft getInstance() {
        return instance;
    }

    private final net.minecraft.client.renderer.block.BlockRenderDispatcher blockRenderer = new net.minecraft.client.renderer.block.BlockRenderDispatcher();

    public net.minecraft.client.renderer.block.BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** The local player's connection to a server; null while there is no player. */
    public net.minecraft.client.multiplayer.ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** Reloads the client resources: every listener registered on the resource manager runs again, on this thread. */
    public java.util.concurrent.CompletableFuture<Void> reloadResourcePacks() {
        resourceManager.reload();
        // The game's reload runs asynchronously and its future completes later; this one is
        // already complete because the reload above ran on this thread.
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }

    /** Opens a singleplayer world: spins the integrated server, as the game's world load does. */
    public void doWorldLoad() {
        this.singleplayerServer = MinecraftServer.spin(thread -> new IntegratedServer(thread, this));
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }
}
