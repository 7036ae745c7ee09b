// Stand-in for NeoForge's PlaySoundSourceEvent: posted on NeoForge.EVENT_BUS when a sound starts on its channel.
package net.neoforged.neoforge.client.event.sound;

import com.mojang.blaze3d.audio.Channel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.neoforged.bus.api.Event;

/**
 * Extends Event directly, unlike NeoForge, whose version extends SoundEvent.SoundSourceEvent.
 */
public class PlaySoundSourceEvent extends Event {
    private final SoundEngine engine;
    private final SoundInstance sound;
    private final Channel channel;

    public PlaySoundSourceEvent(SoundEngine engine, SoundInstance sound, Channel channel) {
        this.engine = engine;
        this.sound = sound;
        this.channel = channel;
    }

    public SoundEngine getEngine() {
        return engine;
    }

    public SoundInstance getSound() {
        return sound;
    }

    public Channel getChannel() {
        return channel;
    }
}
