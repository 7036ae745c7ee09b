/*
 * Covers the CompoundTag counters, the typed optional getters, value round trips, and the numeric,
 * range and byte helpers.
 */
package net.melraren.brokencore.api.dsl

import net.minecraft.core.BlockPos
import net.minecraft.core.Vec3i
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3
import net.minecraft.world.phys.shapes.Shapes
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class NbtMathTest {
    @Test fun counters() {
        val t = CompoundTag()
        // A missing key counts as 0, and each call returns the new stored value; adding 2.9 to 1
        // leaves 3, not 4, so the fraction is dropped.
        assertEquals(listOf(1, 3, 2, 1), listOf(t.incInt("i"), t.addInt("i", 2.9), t.subInt("i", 1), t.decInt("i")))
        assertEquals(listOf(1.0, 3.5, 3.0, 2.0), listOf(t.incDouble("d"), t.addDouble("d", 2.5), t.subDouble("d", 0.5), t.decDouble("d")))
    }

    @Test fun optionalGettersRejectOtherTypes() {
        val t = CompoundTag().apply { putLong("l", 5); putInt("i", 7); putByte("b", 2) }
        // The getters return null when the stored tag has another type, so a long is not read as
        // an int.
        assertNull(t.getOptionalInt("l")); assertEquals(5L, t.getOptionalLong("l")); assertEquals(7, t.getOptionalInt("i"))
        // A byte of 2 reads as true, an int is not read as a bool, and a missing key gives null.
        assertEquals(true, t.getOptionalBool("b")); assertNull(t.getOptionalBool("i")); assertNull(t.getOptional("x"))
    }

    @Test fun roundTrips() {
        val t = CompoundTag()
        // Negative zero, the inexact 0.1 + 0.2 and the smallest subnormal are compared by raw
        // bits, so the round trip must keep the sign and every bit.
        val v = Vec3(-0.0, 0.1 + 0.2, Double.MIN_VALUE)
        t.putVec3("v", v)
        val back = t.getVec3("v")
        assertEquals(listOf(v.x, v.y, v.z).map { it.toRawBits() }, listOf(back.x, back.y, back.z).map { it.toRawBits() })
        t.putVec3i("i", Vec3i(1, -2, 3)); assertEquals(Vec3i(1, -2, 3), t.getVec3i("i"))
        t.putBlockPos("p", BlockPos(4, -5, 6)); assertEquals(BlockPos(4, -5, 6), t.getBlockPos("p"))
        t.putBlockState("s", Blocks.STONE_SLAB.defaultBlockState())
        // The state read back through the block lookup must be the same shared instance.
        assertSame(Blocks.STONE_SLAB.defaultBlockState(), t.getBlockState("s", BuiltInRegistries.BLOCK.asLookup()))
        // A union of a bottom-slab box and a raised centre box checks that a multi-box shape
        // survives the round trip.
        val shape = Shapes.or(Block.box(0.0, 0.0, 0.0, 16.0, 8.0, 16.0), Shapes.box(0.25, 0.5, 0.25, 0.75, 1.0, 0.75))
        t.putVoxelShape("sh", shape); assertEquals(shape, t.getVoxelShape("sh"))
    }

    @Test fun mathsAndBytes() {
        // 46341 squared is 2147488281, above Int.MAX_VALUE, so Int squaring wraps to a negative
        // value.
        assertEquals(9, 3.squared); assertTrue(46341.squared < 0); assertEquals(2.25, 1.5.squared)
        // 7.9 is truncated to 7 before shifting to 3, and -8 shifts arithmetically to -4.
        assertEquals(listOf(3, -4, 12), listOf(7.9.ishr(1), (-8).ishr(1), 3.ishl(2)))
        // One range lies in another only if both of its ends are inside, and 0..4 starts below 1.
        assertTrue((3..4) in (1..10)); assertFalse((0..4) in (1..10))
        assertTrue((2L..3L) in (1..10)); assertFalse((5..20) in (1L..10L))
        // 10 * 0.25 = 2.5, which is truncated to 2.
        assertEquals(2, 10.fractionOf(0.25))
        // 1.0f has the IEEE bits 0x3F800000, written high byte first.
        assertArrayEquals(byteArrayOf(0x3f, -0x80, 0, 0), 1.0f.bytes)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), 0x01020304.bytes())
        // -2 is 0xFFFFFFFE, so its big-endian bytes are -1, -1, -1, -2.
        assertArrayEquals(byteArrayOf(-1, -1, -1, -2), (-2).bytes())
    }
}
