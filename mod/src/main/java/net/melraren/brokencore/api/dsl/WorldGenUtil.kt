@file:JvmName("WorldGenUtil")

package net.melraren.brokencore.api.dsl

import net.minecraft.core.BlockPos
import net.minecraft.world.level.chunk.ChunkAccess
import net.melraren.brokencore.api.util.CuboidBlockIterator
import kotlin.ranges.IntRange

fun ChunkAccess.iterate(yRange: IntRange, action: (BlockPos) -> Unit) {
    // The Y bounds come from yRange.first and yRange.last, so the step of yRange is ignored. The
    // iterator's max is exclusive, hence last + 1.
    val mi = BlockPos(pos.worldPosition.x, yRange.first, pos.worldPosition.z)
    val mx = BlockPos(pos.worldPosition.x + 16, yRange.last + 1, pos.worldPosition.z + 16)

    val iter = CuboidBlockIterator(mi, mx)

    iter.forEach(action)
}

fun ChunkAccess.posWithY(y: Int): BlockPos =
    BlockPos(pos.worldPosition.x,y, pos.worldPosition.z)
