/*
 * Checks CubePosMap over the box from (1,2,3) to (2,3,4): all eight positions filled, positions
 * outside it absent, and removal, putIfAbsent, entries and forEach working like a map with a fixed
 * key order.
 */
package net.melraren.brokencore.api.util

import net.melraren.brokencore.api.util.data.PairEntry
import net.minecraft.core.BlockPos
import net.minecraft.world.level.levelgen.structure.BoundingBox
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class CubePosMapTest {
    @Test fun cuboidMapOperations() {
        val map = CubePosMap<BlockPos>(BoundingBox(1, 2, 3, 2, 3, 4))
        // Index i gives x 1 + i % 2, y 2 + i / 2 % 2 and z 3 + i / 4, so 5 gives (2,2,4); x varies
        // fastest, and forEach must visit in this order.
        val all = (0 until 8).map { BlockPos(1 + it % 2, 2 + it / 2 % 2, 3 + it / 4) }
        all.forEach { map.set(it, it.above(10)) }
        for (out in listOf(BlockPos(3, 2, 3), BlockPos(1, 4, 3), BlockPos(0, 2, 3))) {
            assertNull(map[out]); assertFalse(map.containsKey(out)); assertEquals(out, map.getOrInput(out))
            // A write outside the box may throw, which runCatching swallows; either way no key
            // appears.
            runCatching { map[out] = BlockPos.ZERO }
        }
        assertEquals(all.map { it.above(10) }, all.map { map[it] })
        assertEquals(all.toSet(), map.keys)
        assertEquals(BlockPos(2, 13, 3), map[BlockPos(2, 3, 3)])
        val p = BlockPos(1, 2, 3)
        assertEquals(BlockPos(1, 12, 3), map.remove(p))
        assertNull(map[p]); assertEquals(p, map.getOrInput(p)); assertEquals(7, map.values.size)
        map.putIfAbsent(p, BlockPos.ZERO); map.putIfAbsent(p, p)
        assertEquals(BlockPos.ZERO, map[p])
        assertTrue(PairEntry(BlockPos(2, 3, 4), BlockPos(2, 13, 4)) in map.entries)
        val visited = mutableListOf<BlockPos>()
        map.forEach { k, _ -> visited += k }
        assertEquals(all, visited)
        map.remove(p)
        visited.clear()
        map.forEach { k, _ -> visited += k }
        assertEquals(all - p, visited)
    }
}
