// Stand-in for Minecraft's SoundEngine: opens the audio library, plays each sound on its own AL source and tracks
// the playing instances. Every sound plays a short generated tone in place of its decoded sound file.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.Library;
import com.mojang.blaze3d.audio.SoundBuffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.sound.sampled.AudioFormat;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.BufferUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundEngine {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundEngine");
    private final Library library = new Library();
    private final Map<SoundInstance, Channel> instanceToChannel = new HashMap<>();
    private final List<TickableSoundInstance> tickingSounds = new ArrayList<>();
    private SoundBuffer tone;
    private boolean loaded;

    public synchronized void reload() {
        if (loaded) return;
        try {
            library.init(null, false);
            loaded = true;
        } catch (RuntimeException e) {
            LOGGER.error("Error starting SoundSystem. Turning off sounds & music", e);
            return;
        }
        // half a second of a 440 Hz sine, 16-bit mono at 22050 Hz
        ByteBuffer data = BufferUtils.createByteBuffer(22050);
        for (int i = 0; i < 11025; i++) data.putShort((short) (Math.sin(i * 2 * Math.PI * 440 / 22050) * 8000));
        tone = new SoundBuffer(data.flip(), new AudioFormat(22050, 16, 1, true, false));
    }

    public synchronized void play(SoundInstance sound) {
        // A sound whose volume works out to zero still plays in this stub; the game's engine skips
        // it unless the sound can start silent.
        if (!loaded) return;
        Channel channel = library.acquireChannel(Library.Pool.STATIC);
        if (channel == null) {
            LOGGER.warn("Failed to create new sound handle");
            return;
        }
        channel.setPitch(Math.max(0.5F, Math.min(2.0F, sound.getPitch())));
        // Only the sound's own volume is clamped to 0..1 here; the game's engine also scales it by
        // the category and master volume settings.
        channel.setVolume(Math.max(0.0F, Math.min(1.0F, sound.getVolume())));
        // The range is the clamped-up volume times a fixed 16, where the game's engine multiplies
        // by the sound's own attenuation distance.
        if (sound.getAttenuation() == SoundInstance.Attenuation.LINEAR) channel.linearAttenuation(Math.max(sound.getVolume(), 1.0F) * 16.0F);
        else channel.disableAttenuation();
        channel.setLooping(sound.isLooping());
        channel.setSelfPosition(new Vec3(sound.getX(), sound.getY(), sound.getZ()));
        channel.setRelative(sound.isRelative());
        channel.attachStaticBuffer(tone);
        channel.play();
        instanceToChannel.put(sound, channel);
        if (sound instanceof TickableSoundInstance tickable) tickingSounds.add(tickable);
        NeoForge.EVENT_BUS.post(new PlaySoundSourceEvent(this, sound, channel));
    }

    public synchronized void stop(SoundInstance sound) {
        Channel channel = instanceToChannel.remove(sound);
        tickingSounds.remove(sound);
        if (channel != null) {
            channel.stop();
            library.releaseChannel(channel);
        }
    }

    public synchronized void stop(ResourceLocation id, SoundSource category) {
        for (SoundInstance sound : List.copyOf(instanceToChannel.keySet())) {
            if ((category == null || sound.getSource() == category) && (id == null || sound.getLocation().equals(id))) stop(sound);
        }
    }

    public synchronized boolean isActive(SoundInstance sound) {
        return instanceToChannel.containsKey(sound);
    }

    /** Ticks the tickable sounds, moves their sources after them, and drops the sounds that stopped. */
    public synchronized void tick(boolean paused) {
        if (paused) return;
        for (TickableSoundInstance sound : List.copyOf(tickingSounds)) {
            sound.tick();
            if (sound.isStopped()) {
                stop(sound);
            } else {
                Channel channel = instanceToChannel.get(sound);
                channel.setSelfPosition(new Vec3(sound.getX(), sound.getY(), sound.getZ()));
                channel.setVolume(Math.max(0.0F, Math.min(1.0F, sound.getVolume())));
                channel.setPitch(Math.max(0.5F, Math.min(2.0F, sound.getPitch())));
            }
        }
        for (Map.Entry<SoundInstance, Channel> e : List.copyOf(instanceToChannel.entrySet())) {
            if (e.getValue().stopped()) stop(e.getKey());
        }
    }
}
