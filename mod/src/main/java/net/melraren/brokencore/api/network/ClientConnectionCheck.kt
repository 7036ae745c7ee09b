/*
 * Reports a connection only on a client that has both a network connection and a loaded level. The
 * && short-circuits, so ClientImpl is reached only when PlatformNetworking reports a client.
 */
package net.melraren.brokencore.api.network

import net.melraren.brokencore.api.dsl.ClientUtil
import net.melraren.brokencore.api.platform.PlatformNetworking

object ClientConnectionCheck {

    fun isConnected(): Boolean {

        return PlatformNetworking.INSTANCE.isClient() && ClientImpl.isConnected()
    }

    // Isolated so MC classes are never touched on dedicated server.
    private object ClientImpl {
        fun isConnected(): Boolean =
            ClientUtil.getMC().connection != null &&
                    ClientUtil.getMC().level != null
    }
}
