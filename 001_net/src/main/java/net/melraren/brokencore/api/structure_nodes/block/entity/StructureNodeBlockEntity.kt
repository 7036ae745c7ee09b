package net.melraren.brokencore.api.structure_nodes.block.entity

import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.EntityUtil.rayTester
import net.melraren.brokencore.api.structure_nodes.RootStructureNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.util.data.VarContainer
import org.joml.RayAabIntersection

class StructureNodeBlockEntity(type: BlockEntityType<*>, pos: BlockPos, blockState: BlockState) : BlockEntity(type, pos, blockState) {
    lateinit var node: RootStructureNode
        private set

    var renderingPreview = false

    var renderingDisplay = false

    /**
     * Saving throws instead of writing a partial tag when traversal reports an error; the message
     * comes from the error container.
     */
    override fun saveAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        super.saveAdditional(tag, registries)
        val error = VarContainer<String?>(null)
        tag.put("node", node.traverseSave(error, origin = blockPos) ?: throw RuntimeException(error.v))
    }

    override fun loadAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        super.loadAdditional(tag, registries)
        // Needs the level to be set already, because node states are resolved against it.
        node = AbstractStructureNode.load(tag.getCompound("node"), blockPos, level!!)
    }

    /**
     * Returns the node whose nodelet the player's view ray hits, or null when no nodelet is hit.
     */
    fun getHovered(player: Player): AbstractStructureNode? {
        val tester: RayAabIntersection = player.rayTester
        var current: AbstractStructureNode? = null
        var lastDist = Double.POSITIVE_INFINITY
        // Distance is measured from the player's eye, so the nearest hit nodelet wins.
        val eye = player.eyePosition
        node.traverse {
            eye.distanceToSqr(it.nodelet.getPosition()).let { dist ->
                val shouldUpdate = current == null || dist < lastDist
                if (shouldUpdate && it.nodelet.testRay(tester)) {
                    current = it
                    lastDist = dist
                }
            }
        }
        return current
    }
}
