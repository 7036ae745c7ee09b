// Stand-in for Minecraft's BlockGetter: reads blocks and fluids, and ray-casts through them block by block.
package net.minecraft.world.level;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    BlockState getBlockState(BlockPos pos);

    /**
     * Derived from the block state here, where Minecraft leaves this method abstract.
     */
    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    default BlockHitResult clip(ClipContext context) {
        return traverseBlocks(context.getFrom(), context.getTo(), context, (ctx, pos) -> {
            BlockState state = getBlockState(pos);
            Vec3 from = ctx.getFrom(), to = ctx.getTo();
            BlockHitResult blockHit = clipWithInteractionOverride(from, to, pos, ctx.getBlockShape(state, this, pos), state);
            BlockHitResult fluidHit = ctx.getFluidShape(getFluidState(pos), this, pos).clip(from, to, pos);
            double d = blockHit == null ? Double.MAX_VALUE : from.distanceToSqr(blockHit.getLocation());
            double fd = fluidHit == null ? Double.MAX_VALUE : from.distanceToSqr(fluidHit.getLocation());
            return d <= fd ? blockHit : fluidHit;
        }, ctx -> {
            Vec3 v = ctx.getFrom().subtract(ctx.getTo());
            return BlockHitResult.miss(ctx.getTo(), Direction.getNearest(v.x, v.y, v.z), BlockPos.containing(ctx.getTo()));
        });
    }

    default BlockHitResult clipWithInteractionOverride(Vec3 from, Vec3 to, BlockPos pos, VoxelShape shape, BlockState state) {
        BlockHitResult hit = shape.clip(from, to, pos);
        if (hit != null) {
            BlockHitResult inter = state.getInteractionShape(this, pos).clip(from, to, pos);
            if (inter != null && from.distanceToSqr(inter.getLocation()) < from.distanceToSqr(hit.getLocation())) return hit.withDirection(inter.getDirection());
        }
        return hit;
    }

    /**
     * Visits the blocks the segment passes through, in order, until the tester returns non-null; onFail's
     * result if none does. The segment is stretched by 1e-7 at both ends.
     */
    static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> tester, Function<C, T> onFail) {
        if (from.equals(to)) return onFail.apply(context);
        Vec3 d = to.subtract(from), s = from.subtract(d.scale(1.0E-7)), e = to.add(d.scale(1.0E-7)), v = e.subtract(s);
        double[] start = {s.x, s.y, s.z}, dir = {v.x, v.y, v.z}, delta = new double[3], next = new double[3];
        int[] cell = new int[3], step = new int[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(start[a]);
            step[a] = (int) Math.signum(dir[a]);
            delta[a] = step[a] == 0 ? Double.MAX_VALUE : step[a] / dir[a];
            double frac = start[a] - Math.floor(start[a]);
            next[a] = delta[a] * (step[a] > 0 ? 1 - frac : frac);
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(cell[0], cell[1], cell[2]);
        T hit = tester.apply(context, pos);
        while (hit == null && (next[0] <= 1 || next[1] <= 1 || next[2] <= 1)) {
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            cell[a] += step[a];
            next[a] += delta[a];
            hit = tester.apply(context, pos.set(cell[0], cell[1], cell[2]));
        }
        return hit != null ? hit : onFail.apply(context);
    }
}
