// Stand-in for Minecraft's AABB: an axis-aligned box with the maths and segment clipping the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public class AABB {
    private static final double EPS = 1.0E-7;
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }

    public AABB move(double dx, double dy, double dz) { return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }
    public AABB move(BlockPos p) { return move(p.getX(), p.getY(), p.getZ()); }
    public boolean contains(double x, double y, double z) { return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ; }

    public static BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double[] t = {1.0};
        Direction face = null;
        Vec3 d = to.subtract(from);
        for (AABB box : boxes) {
            AABB b = box.move(pos);
            double[] s = {from.x, from.y, from.z}, v = {d.x, d.y, d.z}, min = {b.minX, b.minY, b.minZ}, max = {b.maxX, b.maxY, b.maxZ};
            Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
            for (int a = 0; a < 3; a++) {
                if (Math.abs(v[a]) <= EPS) continue;
                double f = ((v[a] > 0 ? min[a] : max[a]) - s[a]) / v[a];
                int a1 = (a + 1) % 3, a2 = (a + 2) % 3;
                double p1 = s[a1] + f * v[a1], p2 = s[a2] + f * v[a2];
                if (0 < f && f < t[0] && min[a1] - EPS < p1 && p1 < max[a1] + EPS && min[a2] - EPS < p2 && p2 < max[a2] + EPS) {
                    t[0] = f;
                    face = faces[a][v[a] > 0 ? 0 : 1];
                }
            }
        }
        return face == null ? null : new BlockHitResult(from.add(d.scale(t[0])), face, pos.immutable(), false);
    }

    /**
     * Compares bounds with ==, so 0.0 matches -0.0 and a NaN bound never matches, unlike
     * Minecraft's AABB, which compares each bound with Double.compare.
     */
    @Override public boolean equals(Object o) {
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }
    @Override public int hashCode() { return java.util.Arrays.hashCode(new double[]{minX, minY, minZ, maxX, maxY, maxZ}); }
    @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
