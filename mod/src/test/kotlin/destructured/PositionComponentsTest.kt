/*
 * Checks that destructuring declarations unpack each JOML vector type, plus the game's ChunkPos,
 * Vec2, Vec3, BlockPos and Vec3i, into their components in x, y, z, w order. Each of these types
 * needs componentN operators in scope for the declarations to compile.
 */
package destructured

import net.minecraft.core.BlockPos
import net.minecraft.core.Vec3i
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.phys.Vec2
import net.minecraft.world.phys.Vec3
import org.joml.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PositionComponentsTest {
    @Test fun destructuresEveryType() {
        val (a, b) = Vector2d(1.0, 2.0); val (c, d) = Vector2f(3f, 4f); val (e, f) = Vector2i(5, 6)
        val (g, h, i) = Vector3d(1.0, 2.0, 3.0); val (j, k, l) = Vector3f(4f, 5f, 6f); val (m, n, o) = Vector3i(7, 8, 9)
        val (p, q, r, s) = Vector4d(1.0, 2.0, 3.0, 4.0); val (t, u, v, w) = Vector4f(5f, 6f, 7f, 8f)
        val (x1, y1, z1, w1) = Vector4i(9, 10, 11, 12)
        // ChunkPos gives x then z, and the negative z checks that the sign comes through
        // unchanged.
        val (cx, cz) = ChunkPos(7, -3); val (v2x, v2y) = Vec2(1f, 2f); val (vx, vy, vz) = Vec3(1.5, 2.5, 3.5)
        val (bx, by, bz) = BlockPos(1, 2, 3); val (ix, iy, iz) = Vec3i(4, 5, 6)
        // The lists hold boxed values, so equality checks each component's type as well as its
        // number: a component that returns a Float where 1.0 as a Double is expected fails.
        assertEquals(listOf<Any>(1.0, 2.0, 3f, 4f, 5, 6, 1.0, 2.0, 3.0, 4f, 5f, 6f, 7, 8, 9), listOf<Any>(a, b, c, d, e, f, g, h, i, j, k, l, m, n, o))
        assertEquals(listOf<Any>(1.0, 2.0, 3.0, 4.0, 5f, 6f, 7f, 8f, 9, 10, 11, 12), listOf<Any>(p, q, r, s, t, u, v, w, x1, y1, z1, w1))
        assertEquals(listOf<Any>(7, -3, 1f, 2f, 1.5, 2.5, 3.5, 1, 2, 3, 4, 5, 6), listOf<Any>(cx, cz, v2x, v2y, vx, vy, vz, bx, by, bz, ix, iy, iz))
    }
}
