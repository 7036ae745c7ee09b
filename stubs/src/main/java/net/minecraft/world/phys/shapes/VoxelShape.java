// Stand-in for Minecraft's VoxelShape: a block-local shape kept as its list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.*;
import net.minecraft.world.phys.*;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    /**
     * The stored unmodifiable list; Minecraft returns a fresh list each call.
     */
    public List<AABB> toAabbs() { return boxes; }
    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        for (AABB b : boxes) action.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
    }

    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) return null;
        Vec3 d = to.subtract(from);
        if (d.lengthSqr() < 1.0E-7) return null;
        Vec3 start = from.add(d.scale(0.001));
        for (AABB b : boxes)
            if (b.contains(start.x - pos.getX(), start.y - pos.getY(), start.z - pos.getZ()))
                return new BlockHitResult(start, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos.immutable(), true);
        return AABB.clip(boxes, from, to, pos);
    }

    /**
     * Box-list equality; Minecraft's VoxelShape compares by identity.
     */
    @Override public boolean equals(Object o) { return o instanceof VoxelShape s && boxes.equals(s.boxes); }
    @Override public int hashCode() { return boxes.hashCode(); }
    @Override public String toString() { return "VoxelShape" + boxes; }
}
