// Stand-in for Minecraft's SlabBlock: a half block; the stand-in's slabs are bottom slabs.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.*;

public class SlabBlock extends Block {
    protected static final VoxelShape BOTTOM_AABB = Block.box(0, 0, 0, 16, 8, 16);

    public SlabBlock(Properties properties) { super(properties); }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return BOTTOM_AABB; }
}
