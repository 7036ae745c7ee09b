package net.melraren.brokencore.api.util.nbt

import net.minecraft.nbt.LongArrayTag
import net.minecraft.world.phys.shapes.Shapes
import net.minecraft.world.phys.shapes.VoxelShape

/**
 * A long array tag holding a voxel shape: six longs per box, the raw bits of minX, minY, minZ,
 * maxX, maxY and maxZ, so the shape round-trips exactly.
 */
class VoxelShapeTag(longs: LongArray) : LongArrayTag(longs) {
    /**
     * Each box adds six longs: one full block stores six, and an empty shape stores none and reads
     * back empty.
     */
    constructor(shape: VoxelShape) : this(
        shape.toAabbs().flatMap { listOf(it.minX, it.minY, it.minZ, it.maxX, it.maxY, it.maxZ) }
            .map { it.toRawBits() }.toLongArray()
    )

    /**
     * Rebuilt from the stored boxes on each read; a trailing partial box is ignored.
     */
    val shape: VoxelShape
        get() = asLongArray.map { Double.fromBits(it) }.chunked(6).filter { it.size == 6 }
            .map { Shapes.create(it[0], it[1], it[2], it[3], it[4], it[5]) }
            .fold(Shapes.empty()) { acc, box -> Shapes.or(acc, box) }
}
