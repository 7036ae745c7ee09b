/*
 * Extension helpers for numeric work: squaring, integer shifts on any Number, range-in-range
 * containment, scaling an Int by a fraction, raw IEEE bits of floats and doubles, and big-endian
 * byte views of float and int values.
 */
@file:JvmName("MathUtil")

package net.melraren.brokencore.api.dsl

val Int.squared get() = this * this
val Float.squared get() = this * this
val Double.squared get() = this * this

/**
 * The receiver is truncated to Int before the arithmetic shift, so the sign is kept:
 * (-8.7).ishr(1) is -8 shr 1, which is -4.
 */
fun Number.ishr(other: Int) = this.toInt() shr other

fun Number.ishl(other: Int) = this.toInt() shl other

/**
 * other in this: true when both ends of other lie within this range.
 */
operator fun IntRange.contains(other: IntRange) = other.first in this && other.last in this
operator fun IntRange.contains(other: LongRange) = other.first in this && other.last in this

operator fun LongRange.contains(other: IntRange) = other.first in this && other.last in this
operator fun LongRange.contains(other: LongRange) = other.first in this && other.last in this

/**
 * The product is truncated toward zero, so 10.fractionOf(0.25) gives 2, not 2.5.
 */
fun Int.fractionOf(fraction: Number) = (this * fraction.toDouble()).toInt()

inline fun Float.raw(): Int = this.toRawBits()

inline fun Double.raw(): Long = this.toRawBits()

/**
 * Bytes come most significant first, so 1.0f (bits 0x3F800000) gives [0x3F, 0x80, 0x00, 0x00].
 */
val Float.bytes: ByteArray
    get() = this.toRawBits().let {
        byteArrayOf(
            (it shr 24 and 0xff).toByte(),
            (it shr 16 and 0xff).toByte(),
            (it shr 8 and 0xff).toByte(),
            (it and 0xff).toByte()
        )
    }

/**
 * The shift by 24 already leaves only the top byte, so that entry needs no mask.
 */
fun Int.bytes(): ByteArray =
    byteArrayOf(
        (this ushr 24).toByte(),
        (this ushr 16 and 0xff).toByte(),
        (this ushr 8 and 0xff).toByte(),
        (this and 0xff).toByte()
    )
