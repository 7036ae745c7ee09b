/*
 * Tracks which side the code runs on through one stored dedicated-server reference, and runs
 * callbacks only when the matching game instance exists. A null reference means client, so
 * server-side answers need the reference set first.
 */
@file:JvmName("SideUtil")

package net.melraren.brokencore.api.dsl

import net.minecraft.client.Minecraft
import net.minecraft.client.server.IntegratedServer
import net.minecraft.server.MinecraftServer
import net.minecraft.server.dedicated.DedicatedServer
import net.minecraft.world.entity.Entity

/**
 * Stays null on a client; written only through setMC_DEDICATED_SERVER.
 */
private var MC_DEDICATED_SERVER: MinecraftServer? = null


fun client(func: (Minecraft) -> Unit) {
    if (isClient()) {
        func(ClientUtil.getMC())
    }
}

fun singleplayerClient(func: (IntegratedServer) -> Unit) = getMC_INTEGRATED_SERVER()?.let(func)

fun server(func: (MinecraftServer) -> Unit) = getMC_SERVER()?.let(func)

/**
 * Assumes the stored server is a DedicatedServer; the cast throws otherwise.
 */
fun dedicatedServer(func: (DedicatedServer) -> Unit) = MC_DEDICATED_SERVER?.let { func(it as DedicatedServer) }


fun <T> Entity.clientSide(ctor: () -> T) = OnlyIfAvailable(level().isClientSide, ctor)

fun <T> Entity.clientSideMut(ctor: () -> T) = OnlyIfAvailableMut(level().isClientSide, ctor)

fun <T> Entity.serverSide(ctor: () -> T) = OnlyIfAvailable(!level().isClientSide, ctor)

fun <T> Entity.serverSideMut(ctor: () -> T) = OnlyIfAvailableMut(!level().isClientSide, ctor)

fun isClient(): Boolean = MC_DEDICATED_SERVER == null
fun isServer(): Boolean = !isClient()

/**
 * Prefers the dedicated server, else the client's integrated server, which is null outside
 * singleplayer.
 */
fun getMC_SERVER(): MinecraftServer? = MC_DEDICATED_SERVER ?: ClientUtil.getMC().singleplayerServer
fun getMC_INTEGRATED_SERVER(): IntegratedServer? = if (isClient()) ClientUtil.getMC().singleplayerServer else null
fun getMC_DEDICATED_SERVER(): MinecraftServer? = MC_DEDICATED_SERVER

// Only a MinecraftServer (or subclass) may set the dedicated server reference
fun setMC_DEDICATED_SERVER(v: MinecraftServer?) {
    // callerClass is the class that called this function, so only MinecraftServer or a subclass
    // passes.
    if (MinecraftServer::class.java.isAssignableFrom(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).callerClass)) {
        MC_DEDICATED_SERVER = v
    } else {
        throw IllegalCallerException("Cannot set MC_SERVER")
    }

}
