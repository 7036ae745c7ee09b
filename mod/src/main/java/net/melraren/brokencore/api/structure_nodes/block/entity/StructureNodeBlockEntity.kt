package net.melraren.brokencore.api.structure_nodes.block.entity

import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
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

    // The saved node of an entity loaded before it has a level (a chunk loading from disk), kept
    // until setLevel.
    private var unloadedNode: CompoundTag? = null

    /**
     * Saving throws instead of writing a partial tag when traversal reports an error; the message
     * comes from the error container. An entity with no node yet writes the node it still waits
     * to load, if any.
     */
    override fun saveAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        super.saveAdditional(tag, registries)
        if (!::node.isInitialized) { unloadedNode?.let { tag.put("node", it) }; return }
        val error = VarContainer<String?>(null)
        tag.put("node", node.traverseSave(error, origin = blockPos) ?: throw RuntimeException(error.v))
    }

    override fun loadAdditional(tag: CompoundTag, registries: HolderLookup.Provider) {
        super.loadAdditional(tag, registries)
        // Node states are resolved against the level, so without one the node loads in setLevel.
        val level = level
        if (level == null) unloadedNode = tag.getCompound("node") else node = AbstractStructureNode.load(tag.getCompound("node"), blockPos, level)
    }

    override fun setLevel(level: Level) {
        super.setLevel(level)
        unloadedNode?.let { node = AbstractStructureNode.load(it, blockPos, level); unloadedNode = null }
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
