// Stand-in for Minecraft's BlockRenderDispatcher: draws a block into a vertex buffer. The stand-in has no block
// models, so every non-air block is the full cube, its six faces as quads in the pose's space.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public void renderBatched(BlockState state, BlockPos pos, BlockAndTintGetter level, PoseStack poseStack,
                              VertexConsumer consumer, boolean checkSides, RandomSource random) {
        if (state.isAir()) return;
        PoseStack.Pose pose = poseStack.last();
        // checkSides is ignored and hidden faces are drawn too, unlike Minecraft, which culls
        // them.
        for (Direction face : Direction.values()) {
            int nx = face.getStepX(), ny = face.getStepY(), nz = face.getStepZ();
            // Two corner axes span the face; the face sits at 1 on its positive side, 0 on its negative one.
            for (int corner = 0; corner < 4; corner++) {
                float a = (corner == 1 || corner == 2) ? 1 : 0, b = corner >= 2 ? 1 : 0;
                float x = nx != 0 ? (nx > 0 ? 1 : 0) : a;
                float y = ny != 0 ? (ny > 0 ? 1 : 0) : (nx != 0 ? a : b);
                float z = nz != 0 ? (nz > 0 ? 1 : 0) : b;
                consumer.addVertex(pose, x, y, z).setNormal(nx, ny, nz);
            }
        }
    }
}
