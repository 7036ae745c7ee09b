/*
 * Checks the structure node graph against an integrated server's overworld: single node
 * evaluation, link rules between variants, saving and loading shifted to a structure position,
 * refusal to save shared nodes or cycles, generation and preview from a root, the block entity
 * holding a graph and picking the hovered node, and text fields bound to node slots. The helpers
 * evaluate a node with air as the existing state, gather a node with everything traverse reaches
 * from it, and reduce a graph to a set of type, NBT and position triples so graphs compare
 * regardless of visit order.
 */
package net.melraren.brokencore.api.structure_nodes

import com.mojang.authlib.GameProfile
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import java.io.InvalidClassException
import java.util.UUID
import kotlin.math.PI
import kotlin.reflect.jvm.isAccessible
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.block.StructureNodeBlock
import net.melraren.brokencore.api.structure_nodes.block.entity.StructureNodeBlockEntity
import net.melraren.brokencore.api.structure_nodes.nodes.blockstate.*
import net.melraren.brokencore.api.structure_nodes.nodes.condition.RandomChanceNode
import net.melraren.brokencore.api.structure_nodes.nodes.distortion.*
import net.melraren.brokencore.api.structure_nodes.nodes.gradient.LinearGradientNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.*
import net.melraren.brokencore.api.structure_nodes.nodes.shape.*
import net.melraren.brokencore.api.util.CubePosMap
import net.melraren.brokencore.api.util.data.VarContainer
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.core.BlockPos
import net.minecraft.core.Vec3i
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class StructureNodesTest {
    companion object {
        lateinit var level: ServerLevel

        @JvmStatic
        @BeforeAll
        fun start() {
            level = StubLoader.startIntegratedServer().overworld()
        }
    }

    private val at = BlockPos.ZERO
    private val air = Blocks.AIR.defaultBlockState()
    private val stone = Blocks.STONE.defaultBlockState()

    /**
     * Without a random argument each call gets a new source seeded with 1, so it repeats the same
     * draw.
     */
    private fun AbstractStructureNode.get(pos: BlockPos = at, random: RandomSource = RandomSource.create(1)) = getter(pos, air, level, random)
    private fun AbstractStructureNode.all() = mutableListOf<AbstractStructureNode>().also { traverse(it::add) }
    private fun AbstractStructureNode.saved() = all().map { Triple(it.type, it.toNBT(), it.nodePos) }.toSet()
    private fun p(x: Int, y: Int = 0, z: Int = 0) = BlockPos(x, y, z)

    /** A new structure node block's entity at [pos], loaded with [tag], by default one holding [root]'s saved graph. */
    private fun entityOf(root: RootStructureNode, pos: BlockPos, tag: CompoundTag = CompoundTag().apply { put("node", root.traverseSave(VarContainer(null))!!) }) = StructureNodeBlock().let { block ->
        (block.newBlockEntity(pos, block.defaultBlockState()) as StructureNodeBlockEntity).also {
            // The level is set before loading here, while the disk case in the save test loads
            // first and sets the level after.
            it.setLevel(level)
            it.loadWithComponents(tag, level.registryAccess())
        }
    }

    @Test
    fun nodesEvaluate() {
        val two = NumberNode(at).apply { value = 2.0 }
        val math = listOf(
            PlusNode(at).apply { a = 2.0; b = 3.0 } to 5.0, MinusNode(at).apply { a = 2.0; b = 3.0 } to -1.0,
            TimesNode(at).apply { a = 2.0; b = 3.0 } to 6.0, DivideNode(at).apply { a = 3.0; b = 2.0 } to 1.5,
            ModulusNode(at).apply { a = 7.0; b = 3.0 } to 1.0, SineNode(at).apply { x = PI / 2 } to 1.0,
            CosineNode(at).apply { x = PI } to -1.0, TangentNode(at).apply { x = PI / 4 } to 1.0,
            two to 2.0, DistanceNode(at).apply { b = Vec3i(3, 4, 0) } to 5.0
        )
        // Each pair is checked within 1e-9; for example 7 mod 3 gives 1 and the distance from the
        // origin to (3, 4, 0) gives 5.
        math.forEach { (node, v) -> assertEquals(v, node.get() as Double, 1e-9) }
        // Slot b is reached through its delegate, a StructureNodeSlot, by reflection; bound to the
        // node holding 2, it feeds 2 in, so 1 plus 2 gives 3.
        val plus = PlusNode(at).apply { a = 1.0 }
        (PlusNode::b.apply { isAccessible = true }.getDelegate(plus) as AbstractStructureNode.StructureNodeSlot<*>).bind(two)
        assertEquals(3.0, plus.get())

        // With values set from 1 to 3, the gradient reads 1 at its origin and 1 - 2√2, about
        // -1.83, two blocks along +Z, so results are not held within minVal and maxVal.
        val gradient = LinearGradientNode(at).apply { yR = 1.0; zR = 1.0; minVal = 1.0; maxVal = 3.0 }
        assertEquals(1.0, gradient.get() as Double, 1e-9)
        assertEquals(1.0 - 2 * Math.sqrt(2.0), gradient.get(p(0, 0, 2)) as Double, 1e-9)
        // away from the world origin the gradient follows the offset from its own origin
        val moved = LinearGradientNode(p(10, 20, 30)).apply { yR = 1.0; zR = 1.0; minVal = 1.0; maxVal = 3.0 }
        assertEquals(1.0, moved.get(p(10, 20, 30)) as Double, 1e-9)
        assertEquals(1.0 - 2 * Math.sqrt(2.0), moved.get(p(10, 20, 32)) as Double, 1e-9)
        // the default zero angle leaves the gradient along +Y
        assertEquals(listOf(0.0, 3.0), listOf(at, p(5, 3, 7)).map { LinearGradientNode(at).get(it) })

        // The box at (10,0,0) with xSize 2 holds x 10 and 11 but not x 12 or y 1; the ellipsoid
        // with xScale 2 holds (1,0,0) but not (2,0,0) or (0,1,0); the line with xB 4 and dist 1
        // holds (2,1,0) and (5,0,0) but not (2,2,0) or (6,0,0).
        val box = BoxNode(p(10)).apply { xSize = 2 }
        val ellipsoid = EllipsoidNode(at).apply { xScale = 2.0 }
        val line = LineNode(at).apply { xB = 4; dist = 1.0 }
        assertEquals(listOf(true, true, false, false), listOf(p(10), p(11), p(12), p(10, 1)).map { box.get(it) })
        assertEquals(listOf(true, false, false), listOf(p(1), p(2), p(0, 1)).map { ellipsoid.get(it) })
        assertEquals(listOf(true, false, true, false), listOf(p(2, 1), p(2, 2), p(5), p(6)).map { line.get(it) })

        // Twenty draws from one source must show both outcomes at chance 0.5, while chance 0 gives
        // false and chance 1 gives true.
        val half = RandomChanceNode(at).apply { chance = 0.5 }
        val random = RandomSource.create(1)
        assertEquals(setOf(true, false), (1..20).map { half.get(random = random) }.toSet())
        assertEquals(listOf(false, true), listOf(0.0, 1.0).map { RandomChanceNode(at).apply { chance = it }.get() })

        assertEquals(stone, SimpleBlockStateNode(at).apply { state = stone }.get())
        assertTrue(RandomBlockStateNode(at).apply { states = listOf(stone, air) }.get() in listOf(stone, air))

        // Jumble with seed 3 must swap the origin with a different neighbour no more than one
        // block away on each axis, each mapped to the other.
        val jumbled = CubePosMap<BlockPos>(p(-4, -4, -4), p(9, 9, 9))
        JumbleNode(at).distort(at, jumbled, air, level, RandomSource.create(3))
        val partner = jumbled[at]!!
        assertTrue(at == jumbled[partner] && partner != at && listOf(partner.x, partner.y, partner.z).all { it in -1..1 })
        // Smear with xR 1, mi and mx 2 and chance 1 maps the origin and the two blocks after it
        // along +X back to the origin, and nothing else.
        val smeared = CubePosMap<BlockPos>(p(-4, -4, -4), p(9, 9, 9))
        SmearNode(at).apply { xR = 1.0; mi = 2.0; mx = 2.0; chance = 1.0 }.distort(at, smeared, air, level, RandomSource.create(3))
        assertEquals(setOf(at, p(1), p(2)), smeared.keys)
        assertTrue(smeared.values.all { it == at })
    }

    @Test
    fun linksFollowEachVariantsRules() {
        val root = RootStructureNode(at)
        val plus = PlusNode(at)
        val number = NumberNode(at)
        val gradient = LinearGradientNode(at)
        val box = BoxNode(at)
        val chance = RandomChanceNode(at)
        val jumble = JumbleNode(at)
        // Links that break a rule are ignored rather than thrown on, so the graphs below keep only
        // accepted links.
        listOf(number, gradient, box).forEach(plus::linkFrom)
        listOf(box, chance, jumble, plus, number, gradient, RootStructureNode(at)).forEach(root::linkFrom)
        listOf(jumble, number, gradient).forEach(box::linkFrom)
        number.linkFrom(plus)
        plus.linkTo(root)
        // Plus takes the number and the gradient but not the box; root takes box, chance and
        // jumble but not plus, number, gradient or a second root; box takes neither number nor
        // gradient, number takes nothing, and plus.linkTo(root) adds nothing.
        assertEquals(setOf(plus, number, gradient), plus.all().toSet())
        assertEquals(setOf(root, box, chance, jumble), root.all().toSet())
        assertEquals(listOf(number), number.all())
        assertEquals(listOf(true, false, false, true), listOf(plus.canLinkTo(gradient), plus.canLinkTo(root), root.canLinkTo(box), gradient.canLinkTo(gradient)))
        // A root-variant node that needs shape nodes: a box may link to it, though not to a math
        // node.
        val needsShapes = object : AbstractStructureNode(at) {
            override val type = BCStructureNodeTypes.ROOT.key
            override val variant = Variant.ROOT
            override fun toNBT() = CompoundTag()
            override fun canLinkTo(node: AbstractStructureNode) = false
            override fun canLinkFrom(node: AbstractStructureNode) = true
            override fun getter(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource) = null
            override fun needsShapeNodes() = true
        }
        assertEquals(listOf(true, false), listOf(box.canLinkTo(needsShapes), box.canLinkTo(plus)))
    }

    @Test
    fun graphSavesAndLoadsShiftedByTheStructurePosition() {
        val root = RootStructureNode(at)
        val box = BoxNode(p(1, 2, 3)).apply { xSize = 4; xOffset = -1; insideState = stone }
        val smear = SmearNode(p(0, 1)).apply { xR = 1.0; mx = 2.0 }
        root.linkFrom(box)
        root.linkFrom(smear)
        root.linkFrom(RandomChanceNode(p(2)).apply { chance = 0.3 })
        val gradient = LinearGradientNode(p(0, 9)).apply { length = 3.0; maxVal = 5.0; xR = 1.0 }
        smear.linkFrom(PlusNode(p(5, 5, 5)).apply { a = 7.0; linkFrom(gradient) })
        // load moves every node by shift, so the box saved at (1,2,3) comes back at (101,66,-17),
        // while types and per-node NBT stay equal.
        val tag = root.traverseSave(VarContainer(null))!!
        val shift = p(100, 64, -20)
        val loaded = AbstractStructureNode.load(tag, shift, level)
        assertEquals(root.saved().map { (t, nbt, pos) -> Triple(t, nbt, pos.offset(shift)) }.toSet(), loaded.saved())

        // Each later block entity loads the full save of the one before; all three must hold the
        // shifted graph, so repeated save and load does not drift.
        generateSequence(entityOf(root, shift)) { entityOf(root, shift, it.saveWithoutMetadata(level.registryAccess())) }.take(3)
            .forEach { assertEquals(loaded.saved(), it.node.saved()) }

        // a chunk loads its block entities before they have a level; a new one has no node to save
        val block = StructureNodeBlock()
        val fromDisk = block.newBlockEntity(shift, block.defaultBlockState()) as StructureNodeBlockEntity
        // Loaded before it has a level, the entity saves the raw tag back unchanged; once the
        // level is set it holds the same shifted graph.
        fromDisk.loadWithComponents(CompoundTag().apply { put("node", tag) }, level.registryAccess())
        assertEquals(tag, fromDisk.saveWithoutMetadata(level.registryAccess()).getCompound("node"))
        fromDisk.setLevel(level)
        assertEquals(loaded.saved(), fromDisk.node.saved())
        assertFalse((block.newBlockEntity(shift, block.defaultBlockState()) as StructureNodeBlockEntity).saveWithoutMetadata(level.registryAccess()).contains("node"))
    }

    @Test
    fun nodeReachedTwiceOrCycleSavesNothingAndUnknownTypeThrows() {
        val shared = NumberNode(at)
        // The number is reached through both jumble and smear here, and below jumble and smear
        // link into each other; both graphs save as null.
        val twice = RootStructureNode(at).apply { linkFrom(JumbleNode(at).apply { linkFrom(shared) }); linkFrom(SmearNode(at).apply { linkFrom(shared) }) }
        val jumble = JumbleNode(at)
        jumble.linkFrom(SmearNode(at).apply { linkFrom(jumble) })
        val cycle = RootStructureNode(at).apply { linkFrom(jumble) }
        assertEquals(listOf(null, null), listOf(twice, cycle).map { it.traverseSave(VarContainer(null)) })
        val unknown = CompoundTag().apply { putString("type", "brokencore:nope") }
        // A type id absent from the registry makes load throw a NullPointerException whose message
        // names the id.
        val e = assertThrows<NullPointerException> { AbstractStructureNode.load(unknown, at, level) }
        assertTrue("brokencore:nope" in e.message!!)
    }

    @Test
    fun rootGeneratesItsGraphAndTheBlockShowsIt() {
        val box = BoxNode(at).apply { xSize = 2; ySize = 2; zSize = 2; insideState = stone }
        val open = RandomChanceNode(at).apply { chance = 1.0 }
        val root = RootStructureNode(at).apply { linkFrom(box); linkFrom(open) }
        // Only stone is kept, and with chance 1 it fills exactly the eight positions from (0,0,0)
        // to (1,1,1).
        val stones = root.generate(at, air, level, RandomSource.create(1)).filterValues { it == stone }.keys
        assertEquals((0..1).flatMap { x -> (0..1).flatMap { y -> (0..1).map { z -> p(x, y, z) } } }.toSet(), stones)
        // At its default chance the condition node lets nothing generate for seed 1.
        assertTrue(RootStructureNode(at).apply { linkFrom(box); linkFrom(RandomChanceNode(at)) }.generate(at, air, level, RandomSource.create(1)).isEmpty())
        val smear = SmearNode(at).apply { xR = 1.0; mi = 2.0; mx = 2.0; chance = 1.0 }
        val smeared = RootStructureNode(at).apply { linkFrom(box); linkFrom(smear) }.generate(at, air, level, RandomSource.create(1))
        // Adding the smear gives 16 stone blocks reaching x 3 instead of x 1.
        assertEquals(16, smeared.values.count { it == stone })
        assertEquals(3, smeared.filterValues { it == stone }.keys.maxOf { it.x })

        val corners = mutableListOf<List<Float>>()
        val consumer = object : VertexConsumer {
            override fun addVertex(x: Float, y: Float, z: Float) = apply { corners += listOf(x, y, z) }
            override fun setNormal(x: Float, y: Float, z: Float) = this
        }
        root.renderPreview(at, air, PoseStack(), { consumer }, ClientLevel(), RandomSource.create(1))
        // The preview emits 192 vertices, every coordinate between 0 and 2, the extent of the 2 by
        // 2 by 2 box.
        assertEquals(8 * 24, corners.size)
        assertEquals(listOf(0f, 2f), listOf(corners.minOf { it.min() }, corners.maxOf { it.max() }))

        // The entity holds a loaded copy of the graph, so its box and condition node are found by
        // class, not by identity.
        val entity = entityOf(root, at)
        val player = ServerPlayer(level.server, level, GameProfile(UUID.randomUUID(), "p"))
        val loadedBox = entity.node.all().single { it is BoxNode }
        val loadedOpen = entity.node.all().single { it is RandomChanceNode }
        assertNull(entity.getHovered(player))
        // Each pass puts one nodelet at z 3 and the other at z 6, both at x 0.5 and y 1.62; the
        // nearer one must be hovered whichever node owns it.
        for ((near, far) in listOf(loadedBox to loadedOpen, loadedOpen to loadedBox)) {
            near.nodelet.apply { x = 0.5; y = 1.62; z = 3.0 }
            far.nodelet.apply { x = 0.5; y = 1.62; z = 6.0 }
            assertSame(near, entity.getHovered(player))
        }
    }

    @Test
    fun slotFieldsFollowTheSlotsAndSetThemWhenTyped() {
        val jumble = JumbleNode(at)
        // There is one field per slot in slot order, named by the slot; typed text is parsed into
        // the slot's type, so 1.5 in an Int slot becomes 1 and the untouched zRange stays 1.
        val fields = jumble.generateSlotFields()
        assertEquals(listOf("xRange", "yRange", "zRange", "chance"), fields.map { it.previewText })
        fields[0].text = "1.5"
        fields[1].text = "4"
        fields[3].text = "0.25"
        assertEquals(listOf(1, 4, 1, 0.25), listOf(jumble.xRange, jumble.yRange, jumble.zRange, jumble.chance))
        // For BoxNode, generateSlotFields throws InvalidClassException instead.
        assertThrows<InvalidClassException> { BoxNode(at).generateSlotFields() }
    }
}
