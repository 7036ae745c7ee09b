package net.melraren.brokencore.api.platform

import net.neoforged.fml.loading.FMLEnvironment

/**
 * Networking facts that depend on the mod loader; [INSTANCE] is the running loader's.
 */
interface PlatformNetworking {
    /**
     * True on the physical client, where client classes may be loaded.
     */
    fun isClient(): Boolean

    companion object {
        @JvmField
        val INSTANCE: PlatformNetworking = object : PlatformNetworking {
            // This reflects the physical distribution, so an integrated server inside a client
            // still reports true.
            override fun isClient(): Boolean = FMLEnvironment.dist.isClient
        }
    }
}
