package net.melraren.brokencore.api.platform

import net.melraren.brokencore.api.util.Side
import net.neoforged.fml.loading.FMLEnvironment

/**
 * This is the physical side, so a client's integrated server still reports CLIENT.
 */
object PlatformUtil {
    /**
     * The physical side the loader runs as.
     */
    val side: Side
        get() = if (FMLEnvironment.dist.isClient) Side.CLIENT else Side.SERVER
}
