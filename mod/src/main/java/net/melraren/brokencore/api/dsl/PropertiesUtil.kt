package net.melraren.brokencore.api.dsl

import net.minecraft.world.level.block.state.BlockBehaviour

/**
 * strength changes the given properties and returns them, so this fits inside a builder chain.
 */
object PropertiesUtil {
    /**
     * Makes the properties unbreakable and blast-proof, as bedrock's: strength -1 and resistance
     * 3600000.
     */
    fun indestructible(properties: BlockBehaviour.Properties): BlockBehaviour.Properties =
        properties.strength(-1.0f, 3600000.0f)
}
