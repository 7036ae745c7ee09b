@file:JvmName("LivingEntityUtil")

package net.melraren.brokencore.api.dsl

import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.LivingEntity

/**
 * Always false on the client side, because the cave check needs a ServerLevel.
 */
fun LivingEntity.isInCave() : Boolean {
    if (this.level() is ServerLevel) {
        val pos = this.blockPosition()
        val level = this.level()
        return pos.isInCave(level as ServerLevel)
    } else return false
}

/**
 * Returns 0 to 196. On y the box runs from one block below the center to two above.
 */
fun checkAirSpace(level: ServerLevel, center: BlockPos): Int {
    var airBlocks = 0

    // Count air blocks in a 7x4x7 box around the center
    for (x in -3..3) {
        for (y in -1..2) {
            for (z in -3..3) {
                val checkPos = center.offset(x, y, z)
                if (level.getBlockState(checkPos).isAir) {
                    airBlocks++
                }
            }
        }
    }

    return airBlocks
}
