/*
 * Stores at most one value per block position of a fixed cuboid in a flat array, with null marking
 * an empty cell. The index function maps positions to slots. set, remove and putIfAbsent keep a
 * set of filled positions in step with the array, and keys, entries and isEmpty read that set.
 */
package net.melraren.brokencore.api.util

import java.util.function.BiConsumer

import net.minecraft.core.BlockPos
import net.minecraft.core.Vec3i
import net.minecraft.world.level.levelgen.structure.BoundingBox
import net.melraren.brokencore.api.util.data.PairEntry

// Map over the block positions of a fixed cuboid, backed by a flat array in row-major order
class CubePosMap<T>(val x: Int, val y: Int, val z: Int, val sizeX: Int, val sizeY: Int, val sizeZ: Int) : Map<BlockPos, T> {
    /**
     * Builds a new iterator on each read, so every traversal starts from the first cell.
     */
    private val iter get() = CuboidBlockIterator(x, y, z, x + sizeX, y + sizeY, z + sizeZ)

    constructor(box: BoundingBox) : this(box.minX(), box.minY(), box.minZ(), box.xSpan, box.ySpan, box.zSpan)
    constructor(pos: Vec3i, size: Vec3i) : this(pos.x, pos.y, pos.z, size.x, size.y, size.z)

    /**
     * Counts every cell of the cuboid, filled or not; e.g. 4x3x2 gives 24.
     */
    override val size: Int = sizeX*sizeY*sizeZ
    private val data = arrayOfNulls<Any>(size) as Array<T?>

    /**
     * Holds the positions of filled cells and is changed only by set, remove and putIfAbsent.
     */
    private val cachedKeys: HashSet<BlockPos> = HashSet(size)
    /**
     * Returns a copy, so changing it leaves the map unchanged.
     */
    override val keys: HashSet<BlockPos>
        get() = hashSetOf(*cachedKeys.toTypedArray())

    override val values: List<T>
        get() = data.filterNotNull()
    override val entries: Set<PairEntry<BlockPos, T>>
        get() = buildSet {
            // tryGet throws if a tracked key has no value in its slot.
            cachedKeys.forEach { pos -> add(PairEntry(pos, tryGet(pos))) }
        }

    override fun isEmpty(): Boolean = cachedKeys.isEmpty()
    override fun containsKey(key: BlockPos): Boolean = get(key) != null
    override fun containsValue(value: T): Boolean = data.contains(value)

    override fun forEach(action: BiConsumer<in BlockPos, in T>) {
        // Walks every cell and visits the filled ones only.
        val iterator = iter
        while (iterator.hasNext()) {
            val pos = iterator.next()
            get(pos)?.let { action.accept(pos, it) }
        }
    }

    /**
     * A position outside the cuboid gets index -1, which getOrNull turns into null.
     */
    override fun get(key: BlockPos): T? = data.getOrNull(index(key))

    override fun getOrDefault(key: BlockPos, defaultValue: T): T {
        return get(key) ?: defaultValue
    }

    operator fun set(pos: BlockPos, v: T): T? {
        val i = index(pos)
        val last = data[i]
        // The key is added only when the slot was empty, so overwriting leaves the key set
        // unchanged; a position outside the cuboid gives index -1, and the array access throws.
        if (last == null) cachedKeys.add(pos)
        data[i] = v
        return last
    }

    fun remove(pos: BlockPos): T? {
        val i = index(pos)
        val last = data[i]
        data[i] = null
        cachedKeys.remove(pos)
        return last
    }

    fun putIfAbsent(pos: BlockPos, v: T) {
        val i = index(pos)
        if (data[i] == null) {
            data[i] = v
            cachedKeys.add(pos)
        }
    }

    private fun index(pos: BlockPos): Int {
        // Offset from the origin, x varying fastest; e.g. sizes 4x3x2, pos offset (1,2,1) gives 1
        // + 2*4 + 1*12 = 21. Positions outside the cuboid give -1, which no slot has.
        if (pos.x - x !in 0 until sizeX || pos.y - y !in 0 until sizeY || pos.z - z !in 0 until sizeZ) return -1
        return (pos.x - x) + (pos.y - y)*sizeX + (pos.z - z)*sizeX*sizeY
    }

    private fun tryGet(key: BlockPos): T {
        return get(key) ?: throw NullPointerException("this should never happen")
    }
}
