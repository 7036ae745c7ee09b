package net.melraren.brokencore.api.dsl

import net.minecraft.core.BlockPos
import net.minecraft.world.phys.AABB

/**
 * Block positions are tested as single points, not unit cubes: a box from 5.5 to 7 overlaps block
 * 5 but does not contain it.
 */
object AabbUtil {
    /**
     * Whether the block position, taken as its lower corner, lies in the box; like AABB.contains,
     * the max faces are outside, so a box from 5 to 7 holds blocks 5 and 6.
     */
    fun contains(aabb: AABB, pos: BlockPos): Boolean =
        aabb.contains(pos.x.toDouble(), pos.y.toDouble(), pos.z.toDouble())
}
