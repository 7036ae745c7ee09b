// Stand-in for Minecraft's audio Channel: one OpenAL source with the settings the sound engine gives it.
package com.mojang.blaze3d.audio;

import net.minecraft.world.phys.Vec3;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;

public class Channel {
    /** The AL source name; private in the game, public as the mod's META-INF/accesstransformer.cfg makes it. */
    public final int source;

    private Channel(int source) {
        this.source = source;
    }

    public static Channel create() {
        int source = AL10.alGenSources();
        return AL10.alGetError() == AL10.AL_NO_ERROR ? new Channel(source) : null;
    }

    /**
     * The game's Channel stops the source first and deletes it only on the first destroy; this
     * stub deletes it at once on every call.
     */
    public void destroy() {
        AL10.alDeleteSources(source);
    }

    public void play() {
        AL10.alSourcePlay(source);
    }

    public void stop() {
        AL10.alSourceStop(source);
    }

    public boolean stopped() {
        return AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_STOPPED;
    }

    public void setSelfPosition(Vec3 pos) {
        AL10.alSource3f(source, AL10.AL_POSITION, (float) pos.x, (float) pos.y, (float) pos.z);
    }

    public void setPitch(float pitch) {
        AL10.alSourcef(source, AL10.AL_PITCH, pitch);
    }

    public void setLooping(boolean looping) {
        AL10.alSourcei(source, AL10.AL_LOOPING, looping ? 1 : 0);
    }

    public void setVolume(float volume) {
        AL10.alSourcef(source, AL10.AL_GAIN, volume);
    }

    public void disableAttenuation() {
        AL10.alSourcei(source, AL10.AL_DISTANCE_MODEL, AL10.AL_NONE);
    }

    public void linearAttenuation(float distance) {
        AL10.alSourcei(source, AL10.AL_DISTANCE_MODEL, AL11.AL_LINEAR_DISTANCE);
        AL10.alSourcef(source, AL10.AL_MAX_DISTANCE, distance);
        AL10.alSourcef(source, AL10.AL_ROLLOFF_FACTOR, 1.0F);
        AL10.alSourcef(source, AL10.AL_REFERENCE_DISTANCE, 0.0F);
    }

    public void setRelative(boolean relative) {
        AL10.alSourcei(source, AL10.AL_SOURCE_RELATIVE, relative ? 1 : 0);
    }

    public void attachStaticBuffer(SoundBuffer buffer) {
        buffer.getAlBuffer().ifPresent(id -> AL10.alSourcei(source, AL10.AL_BUFFER, id));
    }
}
