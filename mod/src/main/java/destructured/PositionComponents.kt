/*
 * Adds componentN operator extensions so JOML vectors and Minecraft position types can be
 * destructured, as in val (x, y, z) = blockPos. Each operator reads one public field and returns
 * it in that type's own numeric type, so nothing is converted, and the order is x, y, z, w
 * wherever a type has those fields.
 */
package destructured

import net.minecraft.core.BlockPos
import net.minecraft.core.Vec3i
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.phys.Vec2
import net.minecraft.world.phys.Vec3
import org.joml.Vector2d
import org.joml.Vector2f
import org.joml.Vector2i
import org.joml.Vector3d
import org.joml.Vector3f
import org.joml.Vector3i
import org.joml.Vector4d
import org.joml.Vector4f
import org.joml.Vector4i

/**
 * Destructuring can only take as many values as there are operators, so a 2D vector gives at most
 * two and asking for a third fails to compile.
 */
operator fun Vector2d.component1(): Double = this.x
operator fun Vector2d.component2(): Double = this.y

operator fun Vector2f.component1(): Float = this.x
operator fun Vector2f.component2(): Float = this.y

operator fun Vector2i.component1(): Int = this.x
operator fun Vector2i.component2(): Int = this.y

operator fun Vector3d.component1(): Double = this.x
operator fun Vector3d.component2(): Double = this.y
operator fun Vector3d.component3(): Double = this.z

operator fun Vector3f.component1(): Float = this.x
operator fun Vector3f.component2(): Float = this.y
operator fun Vector3f.component3(): Float = this.z

operator fun Vector3i.component1(): Int = this.x
operator fun Vector3i.component2(): Int = this.y
operator fun Vector3i.component3(): Int = this.z

operator fun Vector4d.component1(): Double = this.x
operator fun Vector4d.component2(): Double = this.y
operator fun Vector4d.component3(): Double = this.z
operator fun Vector4d.component4(): Double = this.w

operator fun Vector4f.component1(): Float = this.x
operator fun Vector4f.component2(): Float = this.y
operator fun Vector4f.component3(): Float = this.z
operator fun Vector4f.component4(): Float = this.w

operator fun Vector4i.component1(): Int = this.x
operator fun Vector4i.component2(): Int = this.y
operator fun Vector4i.component3(): Int = this.z
operator fun Vector4i.component4(): Int = this.w

/**
 * ChunkPos has no vertical coordinate, so the second component is z, not y: val (cx, cz) =
 * chunkPos gives the chunk's x and z.
 */
operator fun ChunkPos.component1(): Int = this.x
operator fun ChunkPos.component2(): Int = this.z

operator fun Vec2.component1(): Float = this.x
operator fun Vec2.component2(): Float = this.y

operator fun Vec3.component1(): Double = this.x
operator fun Vec3.component2(): Double = this.y
operator fun Vec3.component3(): Double = this.z

operator fun BlockPos.component1(): Int = this.x
operator fun BlockPos.component2(): Int = this.y
operator fun BlockPos.component3(): Int = this.z

/**
 * Kotlin picks extensions by a value's static type, so a value declared as BlockPos uses the
 * operators above and one declared as Vec3i uses these; both read the same fields.
 */
operator fun Vec3i.component1(): Int = this.x
operator fun Vec3i.component2(): Int = this.y
operator fun Vec3i.component3(): Int = this.z
