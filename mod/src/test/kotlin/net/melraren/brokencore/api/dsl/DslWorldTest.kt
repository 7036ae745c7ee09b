/*
 * Exercises the level and chunk extension functions against an in-memory server level: precise,
 * filtered and unbounded ray clips, collider-only casts, biome filling, cave detection and chunk
 * iteration. Each test places blocks with put, traces rays built by ctx, and checks the hit type,
 * block and exact hit point. Under JUnit's default per-method lifecycle, each test gets a fresh
 * level.
 */
package net.melraren.brokencore.api.dsl

import com.mojang.authlib.GameProfile
import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.Level
import net.minecraft.world.level.biome.Biomes
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import net.minecraft.world.phys.shapes.CollisionContext
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class DslWorldTest {
    private val level = ServerLevel(null)
    /**
     * Places the block's default state; l defaults to the shared server level so cave can build
     * the same shape in another level.
     */
    private fun put(x: Int, y: Int, z: Int, b: Block, l: Level = level) = l.setBlockAndUpdate(BlockPos(x, y, z), b.defaultBlockState())
    private fun ctx(from: Vec3, to: Vec3) = ClipContext(from, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, CollisionContext.empty())

    @Test fun clipPreciseEntersSlabTopAndMissReportsMiss() {
        // A default slab fills only the lower half, so the downward ray meets its top at y 64.5,
        // not 65.
        put(0, 64, 0, Blocks.STONE_SLAB)
        val hit = level.clipPrecise(ctx(Vec3(0.5, 70.0, 0.5), Vec3(0.5, 60.0, 0.5)))
        assertEquals(HitResult.Type.BLOCK, hit.type)
        assertEquals(Vec3(0.5, 64.5, 0.5), hit.hitPos)
        // x 3.5 is over an empty column, and a miss carries no hit position.
        val miss = level.clipPrecise(ctx(Vec3(3.5, 70.0, 0.5), Vec3(3.5, 60.0, 0.5)))
        assertEquals(HitResult.Type.MISS, miss.type)
        assertNull(miss.hitPos)
        put(30, 100, 42, Blocks.STONE)
        // Worked entry: direction (50, 0, 5) reaches x 30 at t = 22/50 = 0.44, where z = 40 + 0.44
        // * 5 = 42.2, inside the stone's z span 42..43, so the ray hits its west face.
        val flat = level.clipPrecise(ctx(Vec3(8.0, 100.5, 40.0), Vec3(58.0, 100.5, 45.0)))
        assertEquals(HitResult.Type.BLOCK, flat.type)
        assertEquals(0.0, flat.hitPos!!.distanceTo(Vec3(30.0, 100.5, 42.2)), 1e-9)
        put(6, 64, 0, Blocks.WATER)
        // With Fluid.ANY the water stops the ray, and its surface sits at a source's fluid height
        // of 8/9 rather than at the block top.
        val water = level.clipPrecise(ClipContext(Vec3(6.5, 70.0, 0.5), Vec3(6.5, 60.0, 0.5), ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, CollisionContext.empty()))
        assertEquals(HitResult.Type.BLOCK, water.type)
        assertEquals(Vec3(6.5, 64 + 8 / 9.0, 0.5), water.hitPos)
    }

    @Test fun rayIntersectionPassesRejectedBlocks() {
        put(3, 64, 0, Blocks.STONE); put(6, 64, 0, Blocks.DIRT); put(8, 64, 0, Blocks.DIRT)
        // Only dirt is accepted, so the stone at x 3 is passed through, and the dirt at 8 lies
        // behind the first accepted block at 6, whose west face is at x 6.0.
        val hit = level.rayIntersection(ctx(Vec3(0.5, 64.5, 0.5), Vec3(10.5, 64.5, 0.5))) { _, s -> s.`is`(Blocks.DIRT) }
        assertEquals(BlockPos(6, 64, 0), hit.blockPos)
        assertEquals(6.0, hit.location.x, 1e-9)
    }

    @Test fun clipRangelessKeepsNearestHitWithoutRangeLimit() {
        // Loads the chunk row at z 0 out to x 223 so the ray can run 99.5 blocks to the first
        // stone; the stone at 200 must not replace that nearer hit.
        for (cx in 0..13) level.getChunk(cx, 0)
        put(100, 64, 5, Blocks.STONE); put(200, 64, 5, Blocks.STONE)
        val hit = level.clipRangeless(Vec3(0.5, 64.5, 5.5), Vec3(1.0, 0.0, 0.0))
        assertEquals(BlockPos(100, 64, 5), hit.blockPos)
        assertEquals(Vec3(100.0, 64.5, 5.5), hit.hitPos)
        // The second ray starts in chunk row z 2 (z 32.1) and crosses into row 1 at x 1.5, so both
        // rows are loaded first.
        for (cx in 0..13) level.getChunk(cx, 1); level.getChunk(0, 2)
        put(10, 100, 31, Blocks.STONE)
        // Direction (1, 0, -0.1) reaches x 10 after 9.5 units, where z = 32.1 - 0.95 = 31.15,
        // inside block z 31.
        val offCentre = level.clipRangeless(Vec3(0.5, 100.5, 32.1), Vec3(1.0, 0.0, -0.1))
        assertEquals(BlockPos(10, 100, 31), offCentre.blockPos)
        assertEquals(0.0, offCentre.hitPos!!.distanceTo(Vec3(10.0, 100.5, 31.15)), 1e-9)
    }

    @Test fun rayCastClipsCollidersOnly() {
        put(2, 64, 0, Blocks.WATER); put(5, 64, 0, Blocks.STONE_SLAB)
        // At y 64.25 the ray goes through the water and stops at the slab, which fills y 64..64.5.
        val hit = level.rayCast(Vec3(0.5, 64.25, 0.5), Vec3(9.5, 64.25, 0.5))
        assertEquals(BlockPos(5, 64, 0), hit.blockPos)
        // At y 64.75 the ray passes over the slab's top, so nothing collides.
        assertEquals(HitResult.Type.MISS, level.rayCast(Vec3(0.5, 64.75, 0.5), Vec3(9.5, 64.75, 0.5)).type)
    }

    @Test fun fillBiomeQuantizesMarksAndResends() {
        // Biomes are stored per 4-block cell, so x -1 widens to -4..-1, x 5 widens to 4..7, and y
        // 0..3 stays one cell; the checks probe just inside and just outside those edges.
        level.fillBiome(BlockPos(-1, 0, 0), BlockPos(5, 3, 3), Biomes.DESERT, resend = true)
        fun desert(x: Int, y: Int) = level.getBiome(BlockPos(x, y, 1)).`is`(Biomes.DESERT)
        assertTrue(desert(-4, 0) && desert(7, 3))
        assertFalse(desert(-5, 0) || desert(8, 0) || desert(0, 4))
        // x -1 lies in chunk -1, which must be marked unsaved and, because resend is true, listed
        // as sent.
        assertTrue(level.getChunk(-1, 0).isUnsaved)
        assertTrue(ChunkPos(-1, 0) in level.chunkSource.chunkMap.sentBiomeChunks)
    }

    /**
     * Builds a stone shell over x -4..4, y 50..60, z -4..4 around an air pocket of 5 by 3 by 5 =
     * 75 blocks.
     */
    private fun cave(l: Level) {
        for (x in -4..4) for (y in 50..60) for (z in -4..4)
            if (x !in -2..2 || y !in 54..56 || z !in -2..2) put(x, y, z, Blocks.STONE, l)
    }
    private fun player(l: Level, y: Int) = object : Player(l, BlockPos(0, y, 0), 0f, GameProfile(UUID.randomUUID(), "p")) {}

    @Test fun caveNeedsRoofedAirPocketOnServer() {
        cave(level)
        assertEquals(75, checkAirSpace(level, BlockPos(0, 54, 0)))
        assertTrue(player(level, 54).isInCave())
        // y 61 is above the roof at y 60, so this player is outside the pocket.
        assertFalse(player(level, 61).isInCave())
        // The same cave in a level constructed with true must not count as a cave.
        val client = object : Level(true) {}
        cave(client)
        assertFalse(player(client, 54).isInCave())
    }

    @Test fun iterateVisitsChunkColumnsInYRange() {
        val chunk = level.getChunk(1, -1)
        val seen = mutableListOf<BlockPos>()
        chunk.iterate(0..2) { seen += it }
        // Chunk (1, -1) spans x 16..31 and z -16..-1, so 16 by 16 columns times 3 y levels gives
        // 768 distinct positions.
        assertEquals(768, seen.toSet().size)
        assertTrue(seen.all { it.x in 16..31 && it.y in 0..2 && it.z in -16..-1 })
        // posWithY returns the chunk's minimum x and z corner at the given y.
        assertEquals(BlockPos(16, 5, -16), chunk.posWithY(5))
    }
}
