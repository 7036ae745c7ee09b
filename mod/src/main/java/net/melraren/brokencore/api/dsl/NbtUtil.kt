/*
 * Extension functions on CompoundTag for in-place numeric counters, type-checked optional reads,
 * and writing and reading block states, positions, vectors and voxel shapes under a key. Each
 * counter reads the current value, writes the updated one and reads it back, so it returns the
 * stored result. Vec3 is stored as three longs holding raw double bits and Vec3i as three ints.
 * Each getter must be paired with its matching put function, because the layouts are decoded by
 * position in the array.
 */
@file:JvmName("NbtUtil")

package net.melraren.brokencore.api.dsl

import net.minecraft.core.BlockPos
import net.minecraft.core.HolderGetter
import net.minecraft.core.Vec3i
import net.minecraft.core.registries.Registries
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.IntArrayTag
import net.minecraft.nbt.LongArrayTag
import net.minecraft.nbt.NbtUtils
import net.minecraft.nbt.Tag
import net.minecraft.world.level.Level
import net.minecraft.world.level.WorldGenLevel
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.Vec3
import net.minecraft.world.phys.shapes.VoxelShape
import net.melraren.brokencore.api.util.nbt.VoxelShapeTag

/**
 * A missing or non-int key reads as 0, so the first call stores and returns 1.
 */
fun CompoundTag.incInt(key: String): Int {
    putInt(key, getInt(key) + 1)
    return getInt(key)
}

fun CompoundTag.decInt(key: String): Int {
    putInt(key, getInt(key) - 1)
    return getInt(key)
}

/**
 * The amount is truncated by toInt, so addInt(key, 2.9) adds 2.
 */
fun CompoundTag.addInt(key: String, add: Number): Int {
    putInt(key, getInt(key) + add.toInt())
    return getInt(key)
}

fun CompoundTag.subInt(key: String, sub: Number): Int {
    putInt(key, getInt(key) - sub.toInt())
    return getInt(key)
}

fun CompoundTag.incDouble(key: String): Double {
    putDouble(key, getDouble(key) + 1)
    return getDouble(key)
}

fun CompoundTag.decDouble(key: String): Double {
    putDouble(key, getDouble(key) - 1)
    return getDouble(key)
}

fun CompoundTag.addDouble(key: String, add: Number): Double {
    putDouble(key, getDouble(key) + add.toDouble())
    return getDouble(key)
}

fun CompoundTag.subDouble(key: String, sub: Number): Double {
    putDouble(key, getDouble(key) - sub.toDouble())
    return getDouble(key)
}

/**
 * Gives null when the key is absent or holds another tag type, unlike getInt, which gives 0. This
 * lets callers tell "unset" apart from zero.
 */
fun CompoundTag.getOptionalInt(key: String): Int? {
    return if (contains(key) && getTagType(key) == Tag.TAG_INT) getInt(key) else null
}

fun CompoundTag.getOptionalLong(key: String): Long? {
    return if (contains(key) && getTagType(key) == Tag.TAG_LONG) getLong(key) else null
}

/**
 * Booleans are stored as byte tags, so only a byte tag is accepted, and any nonzero byte reads as
 * true.
 */
fun CompoundTag.getOptionalBool(key: String): Boolean? {
    return if (contains(key) && getTagType(key) == Tag.TAG_BYTE) getBoolean(key) else null
}

fun CompoundTag.getOptional(key: String): Tag? {
    return if (contains(key)) get(key) else null
}

fun LongArrayTag(vararg longs: Long) = LongArrayTag(longs)

fun IntArrayTag(vararg ints: Int) = IntArrayTag(ints)

/**
 * Decodes the long array written by putVoxelShape through VoxelShapeTag.
 */
fun CompoundTag.getVoxelShape(name: String): VoxelShape {
    return VoxelShapeTag(getLongArray(name)).shape
}

fun CompoundTag.putVoxelShape(name: String, shape: VoxelShape): Tag? {
    return put(name, VoxelShapeTag(shape))
}

/**
 * Both level overloads fetch the block registry lookup from the level and defer to the
 * HolderGetter version.
 */
fun CompoundTag.getBlockState(name: String, level: Level): BlockState {
    return getBlockState(name, level.holderLookup(Registries.BLOCK))
}

fun CompoundTag.getBlockState(name: String, level: WorldGenLevel): BlockState {
    return getBlockState(name, level.holderLookup(Registries.BLOCK))
}
fun CompoundTag.getBlockState(name: String, getter: HolderGetter<Block>): BlockState {
    return NbtUtils.readBlockState(getter, getCompound(name))
}

fun CompoundTag.putBlockState(name: String, state: BlockState): Tag? =
    put(name, NbtUtils.writeBlockState(state))

/**
 * readBlockPos returns an Optional, so get() throws when no position can be read under that name.
 */
fun CompoundTag.getBlockPos(name: String): BlockPos {
    return NbtUtils.readBlockPos(this, name).get()
}
fun CompoundTag.putBlockPos(name: String, pos: BlockPos): IntArrayTag {
    // put() hands back the previous value, so return the tag just written
    val tag = NbtUtils.writeBlockPos(pos)
    put(name, tag)
    return tag as IntArrayTag
}
fun CompoundTag.putVec3(name: String, v: Vec3): LongArrayTag {
    // Raw bits let each coordinate round-trip exactly; for example, 1.0 is stored as
    // 0x3FF0000000000000.
    val tag = LongArrayTag(v.x.raw(), v.y.raw(), v.z.raw())
    put(name, tag)
    return tag
}

fun CompoundTag.putVec3i(name: String, v: Vec3i): IntArrayTag {
    val tag = IntArrayTag(v.x, v.y, v.z)
    put(name, tag)
    return tag
}
fun CompoundTag.putVec3(name: String, x: Double, y: Double, z: Double): LongArrayTag {
    return putVec3(name, Vec3(x, y, z))
}

fun CompoundTag.putVec3i(name: String, x: Int, y: Int, z: Int): IntArrayTag {
    val tag = IntArrayTag(x, y, z)
    put(name, tag)
    return tag
}

/**
 * Expects the three-long layout from putVec3. A missing key yields an empty array, so indexing it
 * throws.
 */
fun CompoundTag.getVec3(name: String): Vec3 {
    val longs = getLongArray(name)
    return Vec3(Double.fromBits(longs[0]), Double.fromBits(longs[1]), Double.fromBits(longs[2]))
}

/**
 * Expects the three-int layout written by putVec3i or putBlockPos-style int arrays; shorter arrays
 * throw on indexing.
 */
fun CompoundTag.getVec3i(name: String): Vec3i {
    val ints = getIntArray(name)
    return Vec3i(ints[0], ints[1], ints[2])
}
