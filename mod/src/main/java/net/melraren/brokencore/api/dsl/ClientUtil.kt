package net.melraren.brokencore.api.dsl

import net.minecraft.client.Minecraft

object ClientUtil {
    /**
     * The running client instance; only call this on the client.
     */
    fun getMC(): Minecraft = Minecraft.getInstance()

    /**
     * This reads the instance on every access rather than keeping it.
     */
    val mc: Minecraft
        get() = getMC()
}
