@file:JvmName("GeometryUtil")

package net.melraren.brokencore.api.dsl

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import net.minecraft.core.BlockPos
import net.minecraft.util.RandomSource
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import org.joml.Vector3d

/**
 * Every read and write goes through the lambdas, so the property follows the vector's current
 * component.
 */
private class ComponentDelegate(
    private val read: () -> Double,
    private val write: (Double) -> Unit
) : ReadWriteProperty<Any?, Double> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Double = read()
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Double) = write(value)
}

/**
 * Delegates to one component of the vector: a property `by v.X` reads and writes v.x itself.
 */
val Vector3d.X: ReadWriteProperty<Any?, Double> get() = ComponentDelegate({ x }, { x = it })
val Vector3d.Y: ReadWriteProperty<Any?, Double> get() = ComponentDelegate({ y }, { y = it })
val Vector3d.Z: ReadWriteProperty<Any?, Double> get() = ComponentDelegate({ z }, { z = it })

/**
 * Returns a moved box; neither the box nor the vector is changed.
 */
fun AABB.move(offset: Vector3d): AABB = move(offset.x, offset.y, offset.z)

/** The block position's lower corner as a vector. */
fun Vec3(pos: BlockPos): Vec3 = Vec3(pos.x.toDouble(), pos.y.toDouble(), pos.z.toDouble())

fun Vec3(x: Int, y: Int, z: Int): Vec3 = Vec3(x.toDouble(), y.toDouble(), z.toDouble())

/**
 * Squared distance from [point] to the nearest point of the segment [a]-[b]; a segment with equal
 * ends is the point [a].
 */
fun distanceToLineSegmentSqr(point: Vec3, a: Vec3, b: Vec3): Double {
    val dx = b.x - a.x
    val dy = b.y - a.y
    val dz = b.z - a.z
    // This is 0 only when a equals b, which is handled below to avoid dividing by 0.
    val lengthSqr = dx * dx + dy * dy + dz * dz
    // Where the point projects onto the segment, as a fraction from a to b, clamped to the ends.
    val t = if (lengthSqr == 0.0) 0.0
        else (((point.x - a.x) * dx + (point.y - a.y) * dy + (point.z - a.z) * dz) / lengthSqr).coerceIn(0.0, 1.0)
    // For example, with a (0,0,0), b (10,0,0) and point (5,3,0), t is 0.5, the closest point is
    // (5,0,0) and the result is 9.
    val ex = a.x + dx * t - point.x
    val ey = a.y + dy * t - point.y
    val ez = a.z + dz * t - point.z
    return ex * ex + ey * ey + ez * ez
}

/** A random double from [min] up to [max]; [min] itself when max is not above it. */
fun nextDouble(random: RandomSource, min: Double, max: Double): Double =
    if (min >= max) min else min + random.nextDouble() * (max - min)

/**
 * Visits each block the ray from [start] along [dir] passes through, up to [maxDist] blocks, the
 * same walk as the receiver form with no stop condition.
 */
fun voxelStep(start: BlockPos, dir: Vector3d, maxDist: Double, action: (BlockPos) -> Unit) =
    start.voxelStep(dir, maxDist, { true }, action)
