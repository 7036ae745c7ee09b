// Stand-in for Minecraft's SoundManager: the client's sound system, playing sounds through its SoundEngine.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import org.jetbrains.annotations.Nullable;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();

    /** Opens the audio device at once, as the game's first resource reload does. */
    public SoundManager() {
        soundEngine.reload();
    }

    public void play(SoundInstance sound) {
        soundEngine.play(sound);
    }

    public void stop(SoundInstance sound) {
        soundEngine.stop(sound);
    }

    /** Stops the sounds with this id (any when null) in this category (any when null). */
    public void stop(@Nullable ResourceLocation id, @Nullable SoundSource category) {
        soundEngine.stop(id, category);
    }

    public boolean isActive(SoundInstance sound) {
        return soundEngine.isActive(sound);
    }

    /** Called each client tick, as Minecraft.tick does. */
    public void tick(boolean paused) {
        soundEngine.tick(paused);
    }
}
