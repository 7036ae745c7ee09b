package net.melraren.brokencore.api.engine

/**
 * A mod's controller of the event engine, known to [EngineControl] by its namespace.
 */
interface EngineController {
    /** The mod id this controller speaks for; one controller per namespace. */
    val namespace: String
}
