@file:JvmName("ALError")

package net.melraren.brokencore.api.sound

import org.lwjgl.openal.AL10

/**
 * Throws if OpenAL recorded an error since the last check. Reading the error also clears it, so
 * each error is reported once, by the first check after the call that caused it.
 */
fun checkALError() {
    val error = AL10.alGetError()
    if (error != AL10.AL_NO_ERROR) {
        // When alGetString has no text for the code, the message shows it in lowercase hex, so
        // 40963 reads as 0xa003.
        throw IllegalStateException("OpenAL error ${AL10.alGetString(error) ?: "0x${error.toString(16)}"}")
    }
}
