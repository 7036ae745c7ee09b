// Stand-in for Minecraft's SoundBuffer: sample data uploaded to an OpenAL buffer on first use.
package com.mojang.blaze3d.audio;

import java.nio.ByteBuffer;
import java.util.OptionalInt;
import javax.sound.sampled.AudioFormat;
import org.lwjgl.openal.AL10;

public class SoundBuffer {
    private final ByteBuffer data;
    private final AudioFormat format;
    private int alBuffer;

    public SoundBuffer(ByteBuffer data, AudioFormat format) {
        this.data = data;
        this.format = format;
    }

    /** 8- or 16-bit, mono or stereo PCM, as the game's OGG decoder produces. */
    OptionalInt getAlBuffer() {
        // The game drops the sample data after upload; this keeps it.
        if (alBuffer == 0) {
            boolean mono = format.getChannels() == 1, wide = format.getSampleSizeInBits() == 16;
            int alFormat = mono ? (wide ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_MONO8) : (wide ? AL10.AL_FORMAT_STEREO16 : AL10.AL_FORMAT_STEREO8);
            alBuffer = AL10.alGenBuffers();
            AL10.alBufferData(alBuffer, alFormat, data, (int) format.getSampleRate());
            if (AL10.alGetError() != AL10.AL_NO_ERROR) alBuffer = 0;
        }
        return alBuffer == 0 ? OptionalInt.empty() : OptionalInt.of(alBuffer);
    }
}
