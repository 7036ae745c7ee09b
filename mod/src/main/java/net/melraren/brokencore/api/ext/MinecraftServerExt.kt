package net.melraren.brokencore.api.ext

import net.melraren.brokencore.api.queue.WorkQueue

/**
 * Added to MinecraftServer by MinecraftServerMixin.
 */
interface MinecraftServerExt {
    /**
     * Read through the MinecraftServer.queue extension, which does the cast.
     */
    val bc_queue: WorkQueue
}
