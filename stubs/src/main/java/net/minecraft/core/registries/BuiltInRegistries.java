// Stand-in for Minecraft's BuiltInRegistries: the registries built into the game. The stand-in also carries
// vanilla biomes (data-driven in the game), so every level sees a biome registry without datapacks.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(Registries.ROOT_REGISTRY_NAME);
    public static final Registry<Block> BLOCK = registerSimple(Registries.BLOCK);
    private static final Registry<Biome> BIOME = registerSimple(Registries.BIOME);

    static {
        for (ResourceKey<Biome> key : java.util.List.of(Biomes.PLAINS, Biomes.DESERT, Biomes.FOREST)) Registry.register(BIOME, key, new Biome());
        Object bootstrap = Blocks.AIR; // registers the blocks
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> registerSimple(ResourceKey<? extends Registry<T>> key) {
        return Registry.register((Registry) REGISTRY, (ResourceKey) key, new MappedRegistry<>(key));
    }
}
