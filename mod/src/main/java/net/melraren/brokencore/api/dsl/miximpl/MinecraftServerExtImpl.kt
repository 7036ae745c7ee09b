@file:JvmName("MinecraftServerExtImpl")

package net.melraren.brokencore.api.dsl.miximpl

import net.minecraft.server.MinecraftServer
import net.melraren.brokencore.api.ext.MinecraftServerExt
import net.melraren.brokencore.api.queue.WorkQueue

/**
 * The server's work queue; the cast only succeeds once MinecraftServerMixin is applied.
 */
val MinecraftServer.queue: WorkQueue get() = (this as MinecraftServerExt).bc_queue
