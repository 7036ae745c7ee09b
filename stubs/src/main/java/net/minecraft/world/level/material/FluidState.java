// Stand-in for Minecraft's FluidState: a fluid's source state, 8/9 of a block high.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.*;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean isSource() { return !isEmpty(); }
    /**
     * Always 8/9 of a block high, where Minecraft uses a full block when the same fluid lies
     * above.
     */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return isEmpty() ? Shapes.empty() : Shapes.box(0, 0, 0, 1, 8 / 9.0, 1); }
}
