// Stand-in for Minecraft's Block: a block type with its default state.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.shapes.*;

public class Block extends BlockBehaviour {
    private final BlockState defaultBlockState = new BlockState(this);

    public Block(Properties properties) { super(properties); }

    @Override protected MapCodec<? extends Block> codec() { return simpleCodec(Block::new); }

    /**
     * Ignores the factory and returns an empty codec, where Minecraft builds one that decodes the
     * block's properties.
     */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return new MapCodec<>() {}; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public final BlockState defaultBlockState() { return defaultBlockState; }
}
