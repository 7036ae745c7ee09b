// Stand-in for Minecraft's ClipContext: a ray-cast segment and which block/fluid shapes it stops at.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.*;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.collisionContext = collisionContext;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.COLLIDER ? state.getCollisionShape(level, pos, collisionContext) : state.getShape(level, pos, collisionContext);
    }

    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        boolean pick = fluid == Fluid.ANY ? !state.isEmpty() : fluid == Fluid.SOURCE_ONLY && state.isSource();
        return pick ? state.getShape(level, pos) : Shapes.empty();
    }

    /**
     * Minecraft also has VISUAL and FALLDAMAGE_RESETTING.
     */
    public enum Block { COLLIDER, OUTLINE }

    /**
     * Minecraft also has WATER.
     */
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
