/*
 * Holds a nodelet's own position in a JOML vector and exposes it through the x, y and z
 * properties. Its hit box is a fixed cube centred on that position, and ray tests check against
 * it.
 */
package net.melraren.brokencore.api.structure_nodes.util

import net.minecraft.world.entity.player.Player
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import net.melraren.brokencore.api.dsl.X
import net.melraren.brokencore.api.dsl.Y
import net.melraren.brokencore.api.dsl.Z
import net.melraren.brokencore.api.dsl.move
import org.joml.RayAabIntersection
import org.joml.Vector3d

/**
 * Holds exclusive data for this Nodelet
 * -- no way to modify the master data of [AbstractStructureNode] from here.
 * */
class StructureNodelet {
    private val internalPosition = Vector3d(0.0)

    var x: Double by internalPosition.X
    var y: Double by internalPosition.Y
    var z: Double by internalPosition.Z

    fun getPosition(): Vec3 = Vec3(x, y, z)
    /**
     * At (1, 2, 3) the box spans 0.75 to 1.25 on x, 1.75 to 2.25 on y and 2.75 to 3.25 on z.
     */
    fun getBox(): AABB = DEFAULT_AABB.move(internalPosition)
    fun drag(player: Player) { }
    /**
     * Bounds are narrowed to floats for the JOML test; the ray must already be set on the
     * intersection.
     */
    fun testRay(intersection: RayAabIntersection): Boolean {
        val box = this.getBox()
        return intersection.test(
            box.minX.toFloat(), box.minY.toFloat(), box.minZ.toFloat(),
            box.maxX.toFloat(), box.maxY.toFloat(), box.maxZ.toFloat()
        )
    }

    companion object {
        /**
         * Half the edge length, so the default box is 0.5 blocks per side.
         */
        const val DEFAULT_BOUNDS = 0.25
        val DEFAULT_AABB = AABB(
            -DEFAULT_BOUNDS, -DEFAULT_BOUNDS, -DEFAULT_BOUNDS,
            DEFAULT_BOUNDS, DEFAULT_BOUNDS, DEFAULT_BOUNDS)
    }
}
