@file:JvmName("LevelUtil")

package net.melraren.brokencore.api.dsl

import kotlin.math.abs
import kotlin.math.sign
import org.apache.commons.lang3.mutable.MutableInt
import org.joml.Intersectiond
import org.joml.Vector2d
import org.joml.Vector3d

import net.minecraft.core.BlockPos
import net.minecraft.core.Vec3i
import net.minecraft.core.Direction
import net.minecraft.core.Holder
import net.minecraft.core.QuartPos
import net.minecraft.core.SectionPos
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.Level
import net.minecraft.world.level.biome.Biome
import net.minecraft.world.level.biome.BiomeResolver
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.chunk.ChunkAccess
import net.minecraft.world.level.chunk.status.ChunkStatus
import net.minecraft.world.level.levelgen.structure.BoundingBox
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import net.minecraft.world.phys.shapes.CollisionContext
import net.minecraft.world.phys.shapes.Shapes
import net.melraren.brokencore.api.dsl.miximpl.queue
import net.melraren.brokencore.api.queue.WorkQueue
import net.melraren.brokencore.api.util.PreciseBlockHitResult

/**
 * Returns the queue of the level, if it is on the server.
 * The queue can be from the server or an integrated single player client-server
 */
val Level.queue: WorkQueue
    get() =
        server?.queue
            ?: error("Cannot access queue from a non-server level")

/**
 * Returns the block state at the given position.
 */
fun BlockGetter.get(pos: BlockPos): BlockState = getBlockState(pos)

/**
 * Uses the vanilla clip only to find the block, then intersects the ray with each box of the
 * block and fluid shapes the context stops at for the exact entry point. The nearest box wins. If
 * the vanilla clip misses, the location stays null and the type is MISS.
 */
fun Level.clipPrecise(
    context: ClipContext
): PreciseBlockHitResult {

    var resultHit : Vec3? = null

    val imprecise = clip(context)
    val bPos = imprecise.blockPos
    val state = this.getBlockState(imprecise.blockPos)
    val shape = Shapes.or(context.getBlockShape(state, this, bPos), context.getFluidShape(getFluidState(bPos), this, bPos))
    // Normalized so the entry parameter t below is a distance in blocks.
    val dir = context.to.subtract(context.from).normalize()
    val pos = context.from

    if (!imprecise.missed) {
        shape.forAllBoxes { minX, minY, minZ, maxX, maxY, maxZ ->
            val result = Vector2d()

            if (Intersectiond.intersectRayAab(
                pos.toVector3d(), dir.toVector3d(),
                Vector3d(minX + bPos.x, minY + bPos.y, minZ + bPos.z),
                Vector3d(maxX + bPos.x, maxY + bPos.y, maxZ + bPos.z), result
            )) {
                // entry distance along the ray
                val t = result.x
                val hit = pos.toVector3d().add(dir.toVector3d().mul(t))

                if (resultHit == null) { // set
                    resultHit = Vec3(hit.x, hit.y, hit.z)
                } else if (hit.distanceSquared(pos.toVector3d()) < resultHit!!.distanceToSqr(pos)) { // set if we find something closer
                    resultHit = Vec3(hit.x, hit.y, hit.z)
                }
            }
        }
    }

    // Face, block position and inside flag come from the vanilla clip; only the location and type
    // come from the box test.
    return PreciseBlockHitResult(pos, resultHit, imprecise.direction, imprecise.blockPos, imprecise.isInside,
        if (resultHit == null) HitResult.Type.MISS else HitResult.Type.BLOCK)

}

/**
 * Performs a ray-cast within the given range which hits the first block that satisfies the provided predicate.
 */
fun Level.rayIntersection(
    context: ClipContext,
    predicate: (pos: BlockPos, state: BlockState) -> Boolean
): BlockHitResult {
    // Returning null from the functor makes traversal continue to the next block, so blocks
    // failing the predicate are passed through.
    return BlockGetter.traverseBlocks(
        context.from, context.to, context,
        blockHitFunctor@{ clipContext, pos ->
            val blockState = this.getBlockState(pos)
            val fluidState = this.getFluidState(pos)
            val from = clipContext.from
            val to = clipContext.to

            val voxelShape = clipContext.getBlockShape(blockState, this, pos)
            val blockHitResult = this.clipWithInteractionOverride(from, to, pos, voxelShape, blockState)
            val fluidShape = clipContext.getFluidShape(fluidState, this, pos)
            val fluidHitResult = fluidShape.clip(from, to, pos)
            val dist = blockHitResult?.let { clipContext.from.distanceToSqr(it.location) } ?: Double.MAX_VALUE
            val fluidDist = fluidHitResult?.let { clipContext.from.distanceToSqr(it.location) } ?: Double.MAX_VALUE

            if (!predicate(pos, blockState))
                return@blockHitFunctor null

            // On equal distance the block hit is preferred over the fluid hit.
            if (dist <= fluidDist) {
                blockHitResult
            } else {
                fluidHitResult
            }

        }
    ) { clipContext ->
        val vec3 = clipContext.from.subtract(clipContext.to)
        // The miss face points back toward the origin, because the vector is from minus to.
        BlockHitResult.miss(clipContext.to, Direction.getNearest(vec3.x, vec3.y, vec3.z), BlockPos.containing(clipContext.to))
    }
}

/**
 * Performs an unbounded ray-cast starting at the given origin in the specified direction.
 *
 * Unlike regular ray-casts, this will never run into an unloaded chunk but will continue indefinitely.
 *
 * @param origin        The origin of the ray-cast.
 * @param dirVector     The direction to where the ray-cast should go over time.
 * @param blockHandling The block context handling.
 * @param fluidHandling The fluid context handling.
 * @param entity        The entity whose collision context is used by the ray-cast check.
 */
fun Level.clipRangeless(
    origin: Vec3,
    dirVector: Vec3,
    blockHandling: ClipContext.Block = ClipContext.Block.OUTLINE,
    fluidHandling: ClipContext.Fluid = ClipContext.Fluid.NONE,
    entity : Entity
): PreciseBlockHitResult {
    val context = CollisionContext.of(entity)
    return clipRangeless(origin, dirVector, blockHandling, fluidHandling, context)
}

fun Level.clipRangeless(
    origin: Vec3,
    dirVector: Vec3,
    blockHandling: ClipContext.Block = ClipContext.Block.OUTLINE,
    fluidHandling: ClipContext.Fluid = ClipContext.Fluid.NONE,
    ctx: CollisionContext = CollisionContext.empty()
): PreciseBlockHitResult {
    // Holds section coordinates, not block coordinates, e.g. origin block (35, 70, -5) gives (2,
    // 4, -1); hence the multiply(16) in the loaded check.
    val startSection = BlockPos(SectionPos.of(origin.blockPos).vec3i())
    var result = PreciseBlockHitResult(origin,null, null, null, false, HitResult.Type.MISS)
    startSection.voxelStep(
        dirVector.toVector3d(),
        Double.POSITIVE_INFINITY,
        { isLoaded(it.multiply(16)) },
        { pos ->
            if (!this.getChunk(pos.x, pos.z).isSectionEmpty(pos.y)) {
                // The ray is clipped only between its entry and exit points of this 16-block
                // section.
                val sectionRaycast = sectionCube(pos)
                    .rayIntersection(origin, dirVector) ?: return@voxelStep

                val hitResult = this.clipPrecise(
                    ClipContext(sectionRaycast.first, sectionRaycast.second, blockHandling, fluidHandling, ctx)
                )

                // Sections are stepped in ray order, so the first hit is the nearest; a miss or a
                // later (farther) hit never replaces it.
                result = if (hitResult.missed || !result.missed) result else hitResult
            }
        },
        origin.toVector3d().div(16.0)
    )
    return result
}

/**
 * Performs a [Level.clip] ray cast from [from] to [to] against block colliders, ignoring fluids.
 */
fun Level.rayCast(from: Vec3, to: Vec3): BlockHitResult =
    clip(
        ClipContext(
            from,
            to,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            CollisionContext.empty()
        )
    )

/**
 * Fills in any biome data within the specified period.
 * If the positions are not exactly on a quart-block boundary, they will be floored.
 *
 * @param from The starting position of the fill.
 * @param to The ending position of the fill.
 * @param biome The biome to fill. Should not be a Holder, but the key of the biome you want to fill e.g. `Biomes.PLAINS`
 * @param resend Should the chunks be resent to the client?
 */
fun ServerLevel.fillBiome(
    from: BlockPos,
    to: BlockPos,
    biome: ResourceKey<Biome>,
    resend: Boolean = false
) {
    // Floors each axis to a multiple of 4, e.g. 7 -> 4 and -1 -> -4.
    val start = from.quantize()
    val end = to.quantize()

    val targetBiomeSelection = BoundingBox.fromCorners(start, end)
    val chunksToUpdate = mutableListOf<ChunkAccess>()
    // Expanding by 16 and stepping by 16 visits every chunk overlapping the box. getNow(null)
    // skips chunks not already available at CARVERS.
    targetBiomeSelection.expand(16).forEachSteppedPos(16) {
        chunkSource.getChunkFuture(SectionPos.blockToSectionCoord(it.x),
            SectionPos.blockToSectionCoord(it.z), ChunkStatus.CARVERS, true)
            .getNow(null)?.ifSuccess {
                chunksToUpdate.add(it)
            }
    }
    val biomeEntries = MutableInt(0)
    chunksToUpdate.forEach { chunk ->
        val holder = registryAccess().lookup(Registries.BIOME).get().get(biome).get()
        val biomeResolver =
            chunk.fillBiomeMakeResolver(biomeEntries, targetBiomeSelection, holder)
        // The resolver keeps the existing biome outside the region, so only the selected cells
        // change.
        chunk.fillBiomesFromNoise(biomeResolver, chunkSource.randomState().sampler())
        // Marks the chunk so the changed biomes are saved.
        chunk.isUnsaved = true
    }
    if (resend) {
        chunkSource.chunkMap.resendBiomesForChunks(chunksToUpdate)
    }
}

/**
 * pos is in section coordinates, e.g. (1, -2, 0) gives x 16..32, y -32..-16, z 0..16.
 */
private fun sectionCube(pos: BlockPos): AABB =
    AABB(0.0, 0.0, 0.0, 16.0, 16.0, 16.0).move(
        pos.x.toDouble() * 16,
        pos.y.toDouble() * 16,
        pos.z.toDouble() * 16
    )

/**
 * The resolver receives quart coordinates (4 blocks each); they are converted to block coordinates
 * for the region check.
 */
private fun ChunkAccess.fillBiomeMakeResolver(
    biomeEntries: MutableInt,
    targetRegion: BoundingBox,
    replacementBiome: Holder<Biome>
): BiomeResolver = BiomeResolver { x, y, z, _ ->
    val blockX = QuartPos.toBlock(x)
    val blockY = QuartPos.toBlock(y)
    val blockZ = QuartPos.toBlock(z)
    val holder = getNoiseBiome(x, y, z)
    if (targetRegion.isInside(blockX, blockY, blockZ)) {
        biomeEntries.increment()
        replacementBiome
    } else {
        holder
    }
}

private fun Int.quantize() = QuartPos.toBlock(QuartPos.fromBlock(this))

private fun BlockPos.quantize(): BlockPos = BlockPos(x.quantize(), y.quantize(), z.quantize())

/**
 * True when the ray cast hit nothing.
 */
val HitResult.missed: Boolean get() = type == HitResult.Type.MISS

/**
 * The block containing this point (coordinates floored).
 */
val Vec3.blockPos: BlockPos get() = BlockPos.containing(this)

fun Vec3.toVector3d(): Vector3d = Vector3d(x, y, z)

/**
 * The section coordinates as a plain vector, e.g. to build a BlockPos in section space.
 */
fun SectionPos.vec3i(): Vec3i = Vec3i(x(), y(), z())

/**
 * Where the ray from [origin] along [dir] enters and leaves this box, or null if it misses the
 * box or the box lies behind the origin. An origin inside the box is its own entry point.
 */
fun AABB.rayIntersection(origin: Vec3, dir: Vec3): Pair<Vec3, Vec3>? {
    val result = Vector2d()
    val o = origin.toVector3d()
    val d = dir.toVector3d()
    if (!Intersectiond.intersectRayAab(o, d, Vector3d(minX, minY, minZ), Vector3d(maxX, maxY, maxZ), result)) return null
    val entry = Vector3d(d).mul(maxOf(result.x, 0.0)).add(o)
    val exit = Vector3d(d).mul(result.y).add(o)
    return Vec3(entry.x, entry.y, entry.z) to Vec3(exit.x, exit.y, exit.z)
}

/**
 * The box grown by [amount] blocks on every side.
 */
fun BoundingBox.expand(amount: Int): BoundingBox = inflatedBy(amount)

/**
 * Visits positions from the min corner in steps of [step] on each axis, up to and including the
 * max corner's bounds (x fastest, then z, then y).
 */
fun BoundingBox.forEachSteppedPos(step: Int, action: (BlockPos) -> Unit) {
    for (y in minY()..maxY() step step)
        for (z in minZ()..maxZ() step step)
            for (x in minX()..maxX() step step)
                action(BlockPos(x, y, z))
}

/**
 * Walks the voxels a ray crosses, in the order it enters them, casting from [start] (in voxel
 * units, inside this voxel; its centre by default) along [dir]. Stops at the first voxel
 * [predicate] rejects or once the ray has gone past [maxDistance] voxels; [action] runs for each
 * accepted voxel, this one first. A zero direction visits only this voxel.
 */
fun BlockPos.voxelStep(dir: Vector3d, maxDistance: Double, predicate: (BlockPos) -> Boolean, action: (BlockPos) -> Unit, start: Vector3d = Vector3d(x + 0.5, y + 0.5, z + 0.5)) {
    val d = if (dir.lengthSquared() == 0.0) Vector3d() else Vector3d(dir).normalize()
    val step = intArrayOf(d.x.sign.toInt(), d.y.sign.toInt(), d.z.sign.toInt())
    // Ray length needed to cross one voxel on each axis, and to reach the first boundary from start.
    val delta = doubleArrayOf(1 / abs(d.x), 1 / abs(d.y), 1 / abs(d.z))
    val cur = intArrayOf(x, y, z)
    val next = DoubleArray(3) { (if (step[it] < 0) start[it] - cur[it] else cur[it] + 1 - start[it]) * delta[it] }
    var pos = this
    while (predicate(pos)) {
        action(pos)
        val axis = if (next[0] <= next[1] && next[0] <= next[2]) 0 else if (next[1] <= next[2]) 1 else 2
        if (next[axis] > maxDistance || next[axis].isInfinite()) return
        cur[axis] += step[axis]
        next[axis] += delta[axis]
        pos = BlockPos(cur[0], cur[1], cur[2])
    }
}
