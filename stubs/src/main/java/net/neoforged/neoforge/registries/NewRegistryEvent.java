// Stand-in for NeoForge's NewRegistryEvent: fired on the mod bus while mods load, to add their own registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.Event;

public class NewRegistryEvent extends Event {
    /** Adds the registry to the registry of registries, where every level's registry access finds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> void register(Registry<T> registry) {
        Registry.register((Registry) BuiltInRegistries.REGISTRY, registry.key().location(), registry);
    }
}
