/*
 * Defines the base of a structure node graph, where each node sits at a block position, keeps the
 * nodes linked into it plus one outgoing link, and exposes its output through getter. Nodes
 * declare editable inputs as delegated var properties backed by StructureNodeSlot. These slots
 * register themselves in slots, can be bound to another node's getter, and become text fields for
 * the editor. traverseSave writes a node and everything linked into it as nested NBT, with
 * positions relative to an origin, and rejects cycles and shared nodes. traverseLoad rebuilds that
 * tree through the registry, sets each child's next to its parent, and then calls onLoaded once
 * per node.
 */
package net.melraren.brokencore.api.structure_nodes.abst

import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.BufferUploader
import com.mojang.blaze3d.vertex.MeshData
import com.mojang.blaze3d.vertex.PoseStack
import java.io.InvalidClassException
import kotlin.jvm.optionals.getOrNull
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import net.minecraft.client.renderer.GameRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.Tag
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.RandomSource
import net.minecraft.world.level.Level
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.AABB
import net.melraren.brokencore.api.BCApi
import net.melraren.brokencore.api.client.cutscene_editor.CutsceneEditorConstants
import net.melraren.brokencore.api.client.gui.abstr.AbstractTextField
import net.melraren.brokencore.api.dsl.getBlockPos
import net.melraren.brokencore.api.dsl.putBlockPos
import net.melraren.brokencore.api.registry.BCRegistries
import net.melraren.brokencore.api.structure_nodes.RootStructureNode
import net.melraren.brokencore.api.structure_nodes.block.entity.StructureNodeBlockEntity
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.api.structure_nodes.util.StructureNodelet
import net.melraren.brokencore.api.util.data.VarContainer

abstract class AbstractStructureNode(val nodePos: BlockPos) {
    /**
     * Nodes that feed into this one; traversal, saving and load notification all recurse through
     * this set, and loading fills it from the saved linked list.
     */
    protected val linked: HashSet<AbstractStructureNode> = hashSetOf()
    /**
     * Keyed by property name, in the order the delegated slot properties are created;
     * generateSlotFields lays out its fields in this order.
     */
    protected val slots: LinkedHashMap<String, Pair<KMutableProperty<*>, StructureNodeSlot<*>>> = linkedMapOf()
    /**
     * Set by the slot field callbacks when an edit differs from the stored value.
     */
    protected var changed: Boolean = false
    @Suppress("LeakingThis")
    val nodelet = StructureNodelet()
    /**
     * A half-block cube centred in the block, in block-local coordinates from 0.25 to 0.75 on each
     * axis.
     */
    val hitbox = AABB(0.25, 0.25, 0.25, 0.75, 0.75, 0.75)

    /**
     * The node this one links to; linkTo sets it when canLinkTo allows, and loading sets it to the
     * parent whose linked list held this node.
     */
    private var next: AbstractStructureNode? = null
    private var nextName: String? = null

    protected open fun onLoaded() { }
    /**
     * Both link methods do nothing when the matching can-link check refuses, so a refused link
     * leaves no trace.
     */
    fun linkTo(node: AbstractStructureNode) { if (canLinkTo(node)) { next = node } }
    fun linkFrom(node: AbstractStructureNode) { if (canLinkFrom(node)) { linked += node } }
    abstract val type: ResourceKey<StructureNodeType<*>>
    abstract fun toNBT(): CompoundTag
    open fun requirementsMet(): Boolean = true
    open fun needsShapeNodes(): Boolean = false
    open fun needsBlockStateNodes(): Boolean = false
    open fun needsGradientNodes(): Boolean = false
    open fun needsNumbers(): Boolean = false
    open fun needsGui(): Boolean = true
    abstract val variant: Variant

    val isShape get() = variant == Variant.SHAPE
    val isCondition get() = variant == Variant.CONDITION
    val isGradient get() = variant == Variant.GRADIANT
    val isMath get() = variant == Variant.MATH
    val isDistortion get() = variant == Variant.DISTORTION
    val isBlockState get() = variant == Variant.BLOCKSTATE

    private val texture = BCApi.id("textures/block/white.png")
    /**
     * Draws with a plain white texture so the vertex colour times the given colour sets the tint.
     * Afterwards the shader colour is white again, depth test is off and culling is back on; blend
     * is left enabled.
     */
    protected fun MeshData.renderWithColor(r: Float, g: Float, b: Float, a: Float) {
        RenderSystem.setShader(GameRenderer::getPositionColorTexLightmapShader)
        RenderSystem.setShaderTexture(0, texture)
        RenderSystem.setShaderColor(r, g, b, a)
        RenderSystem.enableBlend()
        RenderSystem.enableDepthTest()
        RenderSystem.disableCull()

        BufferUploader.draw(this)

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
        RenderSystem.disableDepthTest()
        RenderSystem.enableCull()
    }

    /**
     * Pre-order walk of this node first, then each linked subtree; it keeps no visited set, so it
     * ends only if the linked graph has no cycle.
     */
    fun traverse(func: (AbstractStructureNode) -> Unit) {
        func(this)
        linked.forEach { it.traverse(func) }
    }

    fun renderDisplay(blockEntity: StructureNodeBlockEntity, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, cubeMesh: MeshData) { }
    open fun renderPreview(blockEntity: StructureNodeBlockEntity, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, cubeMesh: MeshData) {}

    abstract fun canLinkTo(node: AbstractStructureNode): Boolean
    abstract fun canLinkFrom(node: AbstractStructureNode): Boolean
    /**
     * Uses the same pre-order as traverse, and runs after the whole tree is built, so each node's
     * onLoaded sees its children already attached.
     */
    private fun traverseNotifyLoaded() { onLoaded(); linked.forEach { it.traverseNotifyLoaded() } }
    /**
     * Shorthand so subclasses can evaluate a slots entry directly; the property half of the pair
     * is not used.
     */
    protected fun Pair<KMutableProperty<*>, StructureNodeSlot<*>>.evaluate(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Any = second.evaluate(pos, existingState, level, random)

    // Returns null, with the reason in error, when requirements are unmet, a node is reached a second
    // time or a link leads back to a node on the path (a cycle); positions are written relative to origin
    internal fun traverseSave(
        error: VarContainer<String?>,
        node: AbstractStructureNode = this,
        prev: HashSet<AbstractStructureNode> = hashSetOf(),
        origin: BlockPos = BlockPos.ZERO,
        path: Set<AbstractStructureNode> = setOf(node)
    ): CompoundTag? {
        if (!requirementsMet()) {
            error.v = "Unmet requirements of structure node ${type.location()}"
            return null
        }

        // prev is shared by all branches and collects every node saved so far, while path is a
        // fresh set per branch; for example, if R links B and C and both link D, then when C
        // reaches D its path is {R, C}, giving the reached-twice error rather than the cycle
        // error.
        prev += node

        val tag = CompoundTag()
        val linkedNBT = ListTag()

        tag.put("data", toNBT())
        tag.putString("type", type.location().toString())
        // Example: nodePos (10, 64, 5) with origin (8, 60, 0) is stored as (2, 4, 5); traverseLoad
        // adds structurePos back.
        tag.putBlockPos("pos", nodePos.subtract(origin))

        // Leaves still write an empty linked list, so every saved node has the same three keys
        // plus type.
        if (linked.isEmpty()) {
            tag.put("linked", linkedNBT)
            return tag
        }

        for (child in linked) {
            if (!prev.contains(child)) {
                // A null from any child aborts the whole save, and error keeps the reason set
                // where the failure happened.
                linkedNBT += child.traverseSave(error, child, prev, origin, path + child) ?: return null
            } else {
                error.v = if (child in path) "Cycle through structure node ${child.type.location()}" else "Structure node ${child.type.location()} reached twice"
                return null
            }
        }

        tag.put("linked", linkedNBT)

        return tag
    }

    fun generateSlotFields(): List<AbstractTextField> {
        val list = mutableListOf<AbstractTextField>()

        // name is the slots key, which is the property name; it is also the text previewText
        // shows, not the slot's own name.
        for ((name, slot) in slots) {
            // The field kind comes from the runtime class of initValue; a slot with any other type
            // makes the whole call throw.
            val field: AbstractTextField = when (val initValue = slot.second.initValue) {
                is Int, is Long -> {
                    val field = CutsceneEditorConstants.createIntField()
                    field.setChangeCallback {
                        // Reads the field back in the slot's own width; for example, a slot
                        // created with 3L gets longValue, so the stored value keeps the type the
                        // delegate returns.
                        val v = if (initValue is Long) field.longValue else field.intValue
                        // changed is raised only on a real difference, so callbacks that repeat
                        // the same number do not mark the node as edited.
                        if (v != slot.second.value) {
                            changed = true
                        }
                        slot.second.unsafeSet(v)
                    }
                    field.w = 64
                    field.h = 24
                    field.x = 32
                    field
                }
                is Double, is Float -> {
                    val field = CutsceneEditorConstants.createDecimalField()
                    field.setChangeCallback {
                        val v = if (initValue is Double) field.doubleValue else field.floatValue
                        if (v != slot.second.value) {
                            changed = true
                        }
                        slot.second.unsafeSet(v)
                    }
                    field.w = 64
                    field.h = 24
                    field.x = 32
                    field
                }
                else -> throw InvalidClassException("No correlating field type for slot '$name'")
            }

            field.previewText = name

            list += field
        }

        return list
    }
    /**
     * Gives this node's output at one block position; slots bound to this node call it through a
     * reference, and a null result makes such a slot fall back to its stored value.
     */
    internal abstract fun getter(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Any?

    protected inline fun <T: Any> slot(initValue: T, name: String? = null): StructureNodeSlot<T> = StructureNodeSlot(initValue, name)

    /**
     * Returns false both for an unknown name and for a registered slot with no bound getter.
     */
    fun isSlotLinked(name: String): Boolean = slots[name]?.let { it.second.getter != null } ?: false

    enum class Variant { ROOT, SHAPE, BLOCKSTATE, GRADIANT, TEMPLATE, MATH, CONDITION, DISTORTION }

    /**
     * An inner class, so each slot registers into the slots map of the node that created it.
     */
    inner class StructureNodeSlot<T : Any>(val initValue: T, var name: String? = null) {
        var value = initValue; private set
        internal var getter: ((BlockPos, BlockState, LevelAccessor, RandomSource) -> Any?)? = null

        /**
         * The cast to T is unchecked under erasure, so a value of the wrong type is stored without
         * error and can only fail later, where value is used as T.
         */
        fun unsafeSet(v: Any?) {
            @Suppress("UNCHECKED_CAST")
            this.value = v as T
        }

        /**
         * Keeps only a reference to node's getter; this reference is all that isSlotLinked checks.
         */
        fun bind(node: AbstractStructureNode) {
            getter = node::getter
        }

        fun unbind() {
            getter = null
        }

        // A bound getter takes precedence; falls back to the stored value when it yields null
        internal fun evaluate(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Any {
            val getter = getter
            if (getter != null) {
                val evaluation = getter(pos, existingState, level, random)
                if (evaluation != null) {
                    return evaluation
                }
            }

            return value
        }

        /**
         * Runs when a var is declared with slot(...), and names the slot after the property unless
         * a name was given; the map key is the property name, and a repeat registration replaces
         * the entry but keeps its place.
         */
        operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): StructureNodeSlot<T> {
            if (prop !is KMutableProperty<*>) {
                throw IllegalArgumentException("Slots must be a var")
            }

            if (name == null) {
                name = prop.name
            }

            slots[prop.name] = prop to this
            return this
        }

        operator fun getValue(thisRef: Any, prop: KProperty<*>): T = value
        /**
         * Assigning the property directly does not touch changed; only the editor callbacks set
         * that flag.
         */
        operator fun setValue(thisRef: Any, prop: KProperty<*>, v: T) { this.value = v }
    }

    companion object {
        const val INVALID_NODE_TYPE = "Invalid node data type"
        internal fun traverseLoad(tag: CompoundTag, structurePos: BlockPos, level: Level, last: AbstractStructureNode? = null): AbstractStructureNode {
            val key = ResourceKey.create(BCRegistries.STRUCTURE_NODE_TYPE_KEY, ResourceLocation.parse(tag.getString("type")))
            // A name with no registered type stops the whole load with an exception instead of
            // skipping that node.
            val resolvedType = level.holderLookup(BCRegistries.STRUCTURE_NODE_TYPE_KEY).get(key).getOrNull() ?: throw NullPointerException("Unknown structure node type with value '${key.location()}'")

            val type = resolvedType.value()
            val pos = tag.getBlockPos("pos")
            // Only compound entries are read; a missing key gives an empty list and a leaf node.
            val linked = tag.getList("linked", Tag.TAG_COMPOUND.toInt())
            val data = tag.getCompound("data")

            // Reverses the subtract in traverseSave, so a saved (2, 4, 5) with structurePos (100,
            // 70, 0) becomes (102, 74, 5).
            val nodePosInStructure = pos.offset(structurePos)

            // Children are built after the node exists so each can be given it as parent; linked
            // and next are filled directly, without canLinkFrom or canLinkTo.
            val node = type.ctor(nodePosInStructure, data, level).also {
                for (linkedTag in linked) {
                    // Every entry is a compound, because getList was asked only for compound
                    // entries.
                    linkedTag as CompoundTag
                    it.linked += traverseLoad(linkedTag, structurePos, level, it)
                }

                if (last != null) {
                    it.next = last
                }
            }

            // Only the top of the load notifies, once for every node of the graph.
            if (last == null) node.traverseNotifyLoaded()

            return node
        }

        fun load(tag: CompoundTag, structurePos: BlockPos, level: Level): RootStructureNode {
            // The outermost saved node must be a RootStructureNode, or the as cast throws
            // ClassCastException.
            return traverseLoad(tag, structurePos, level) as RootStructureNode
        }
    }
}
