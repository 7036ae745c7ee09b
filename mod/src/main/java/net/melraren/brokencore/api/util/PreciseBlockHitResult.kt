/*
 * Extends a block hit result with an optional exact hit point. It also carries a hit type given at
 * construction, which getType returns in place of the type the parent class would report.
 */
package net.melraren.brokencore.api.util

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

class PreciseBlockHitResult(location: Vec3, hitPos: Vec3?, direction: Direction?, blockPos: BlockPos?, inside: Boolean, private val type: HitResult.Type) :
    BlockHitResult(location, direction, blockPos, inside) {
    val hitPos: Vec3?

    init {
        this.hitPos = hitPos
    }

    override fun getType(): HitResult.Type {
        return type
    }
}
