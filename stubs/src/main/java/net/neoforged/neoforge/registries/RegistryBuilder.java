// Stand-in for NeoForge's RegistryBuilder: makes a mod's own registry under the given key.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryBuilder<T> {
    private final ResourceKey<? extends Registry<T>> key;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** The new, empty registry; NewRegistryEvent.register adds it to the game's registries. */
    public Registry<T> create() {
        return new MappedRegistry<>(key);
    }
}
