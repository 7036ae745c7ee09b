@file:JvmName("ByteArrayUtil")

package net.melraren.brokencore.api.dsl

import java.nio.ByteBuffer

/**
 * Reads the big-endian int in the four bytes starting at [offset], as ByteBuffer.putInt writes it.
 */
fun ByteArray.int(offset: Int): Int = ByteBuffer.wrap(this, offset, Int.SIZE_BYTES).int

/**
 * Reads the big-endian float in the four bytes starting at [offset], as ByteBuffer.putFloat writes it.
 */
fun ByteArray.float(offset: Int): Float = ByteBuffer.wrap(this, offset, Float.SIZE_BYTES).float
