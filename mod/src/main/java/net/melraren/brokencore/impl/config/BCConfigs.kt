package net.melraren.brokencore.impl.config

/**
 * The mod's settings, grouped by side and topic; plain values, read where they apply.
 */
object BCConfigs {
    /**
     * One shared instance, so every reader sees a change at once.
     */
    val server = Server()

    class Server {
        val events = Events()
    }

    class Events {
        /** Logs each day's event plan and each dropped slot. Off by default. */
        @JvmField var eventDebug: Boolean = false
    }
}
