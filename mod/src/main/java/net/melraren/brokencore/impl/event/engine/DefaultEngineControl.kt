package net.melraren.brokencore.impl.event.engine

import net.melraren.brokencore.api.engine.EngineController

/**
 * The mod's own engine controller, present in [net.melraren.brokencore.api.engine.EngineControl]
 * from the start.
 */
object DefaultEngineControl : EngineController {
    /**
     * Same value as BrokenCore.MOD_ID; change both together.
     */
    override val namespace: String = "brokencore"
}
