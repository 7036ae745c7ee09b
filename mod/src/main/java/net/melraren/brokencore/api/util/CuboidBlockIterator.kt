package net.melraren.brokencore.api.util

import net.minecraft.core.BlockPos

/**
 * Iterates every block position of a cuboid, min inclusive and max exclusive, with x varying
 * fastest, then y, then z (the row-major order CubePosMap indexes by). An empty axis gives no
 * positions.
 */
class CuboidBlockIterator(
    private val minX: Int, private val minY: Int, private val minZ: Int,
    private val maxX: Int, private val maxY: Int, private val maxZ: Int
) : Iterator<BlockPos> {
    constructor(min: BlockPos, max: BlockPos) : this(min.x, min.y, min.z, max.x, max.y, max.z)

    private var x = minX
    private var y = minY
    private var z = minZ

    /**
     * x and y wrap before reaching their max, so only z advancing to maxZ ends the walk.
     */
    override fun hasNext(): Boolean = minX < maxX && minY < maxY && z < maxZ

    override fun next(): BlockPos {
        if (!hasNext()) throw NoSuchElementException()
        val pos = BlockPos(x, y, z)
        // x rolls into y and y into z; e.g. 2x2x1 from origin yields (0,0,0), (1,0,0), (0,1,0),
        // (1,1,0).
        if (++x == maxX) {
            x = minX
            if (++y == maxY) {
                y = minY
                z++
            }
        }
        return pos
    }
}
