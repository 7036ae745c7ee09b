@file:JvmName("WorldGenUtil")

package net.melraren.brokencore.api.dsl

import net.minecraft.core.BlockPos
import net.minecraft.world.level.chunk.ChunkAccess
import net.melraren.brokencore.api.util.CuboidBlockIterator
import kotlin.ranges.IntRange

fun ChunkAccess.iterate(yRange: IntRange, action: (BlockPos) -> Unit) {
    // The Y bounds come from yRange.first and yRange.last, so the step of yRange is ignored. The
    // iterator's max is exclusive, hence last + 1.
    val min = BlockPos(pos.worldPosition.x, yRange.first, pos.worldPosition.z)
    val max = BlockPos(pos.worldPosition.x + 16, yRange.last + 1, pos.worldPosition.z + 16)

    CuboidBlockIterator(min, max).forEach(action)
}

fun ChunkAccess.posWithY(y: Int): BlockPos =
    BlockPos(pos.worldPosition.x,y, pos.worldPosition.z)
