package net.melraren.brokencore.api.network

import net.minecraft.resources.ResourceLocation

/** Central registry so typed packets can be deserialized by [ResourceLocation]. */
object PacketRegistry {

    private val prototypes = HashMap<ResourceLocation, BasePacket<*>>()

    fun register(proto: BasePacket<*>) {
        // Registering a second prototype with the same id replaces the first.
        prototypes[proto.id] = proto
    }

    /**
     * Returns null for ids never registered; bundle reads turn that into an error.
     */
    fun get(id: ResourceLocation): BasePacket<*>? = prototypes[id]
}
