// Stand-in for Minecraft's audio Library: opens the OpenAL Soft device and context and hands out one source per sound.
package com.mojang.blaze3d.audio;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;
import org.lwjgl.openal.EXTSourceDistanceModel;
import org.lwjgl.system.JNI;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

public class Library {
    private long currentDevice;
    private long context;

    public enum Pool {
        STATIC,
        STREAMING
    }

    /**
     * Opens the device and makes its context current for the whole process. Without ALSOFT_DRIVERS in the
     * environment, OpenAL Soft is pointed at the drivers named by the "alsoft.drivers" property, by default
     * its no-sound-card output ("null"), so the sound system also starts on machines without a sound card.
     */
    public void init(String deviceSpecifier, boolean enableHrtf) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            long setenv = org.lwjgl.system.Library.loadNative(Library.class, "org.lwjgl", "libc.so.6").getFunctionAddress("setenv");
            JNI.callPPI(MemoryUtil.memAddress(stack.UTF8("ALSOFT_DRIVERS")),
                MemoryUtil.memAddress(stack.UTF8(System.getProperty("alsoft.drivers", "null"))), 0, setenv);
        }
        currentDevice = ALC10.alcOpenDevice(deviceSpecifier);
        if (currentDevice == 0L && deviceSpecifier != null) currentDevice = ALC10.alcOpenDevice((CharSequence) null);
        if (currentDevice == 0L) throw new IllegalStateException("Failed to open OpenAL device");
        ALCCapabilities caps = ALC.createCapabilities(currentDevice);
        context = ALC10.alcCreateContext(currentDevice, (int[]) null);
        ALC10.alcMakeContextCurrent(context);
        AL.createCapabilities(caps);
        AL10.alEnable(EXTSourceDistanceModel.AL_SOURCE_DISTANCE_MODEL);
    }

    /**
     * Ignores the pool and any cap; the game's per-kind pools are limited and give null when full.
     */
    public Channel acquireChannel(Pool pool) {
        return Channel.create();
    }

    public void releaseChannel(Channel channel) {
        channel.destroy();
    }

    public void cleanup() {
        ALC10.alcMakeContextCurrent(0L);
        ALC10.alcDestroyContext(context);
        ALC10.alcCloseDevice(currentDevice);
        currentDevice = 0L;
    }
}
