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
 * A position is in a cave when it is roofed over (no sky above it) and at least a quarter of the
 * 7x4x7 box around it is air, i.e. it sits in an air pocket rather than in solid ground or a
 * one-block tunnel.
 */
fun BlockPos.isInCave(level: ServerLevel): Boolean =
    !level.canSeeSky(this) && checkAirSpace(level, this) >= 49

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
