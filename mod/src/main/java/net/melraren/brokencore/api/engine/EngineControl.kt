/*
 * Keeps a process-wide registry of engine controllers keyed by namespace, seeded with the default
 * control under its own namespace.
 */
package net.melraren.brokencore.api.engine

import net.melraren.brokencore.impl.event.engine.DefaultEngineControl

object EngineControl {
    private val controls: MutableMap<String, EngineController> =
        mutableMapOf(DefaultEngineControl.namespace to DefaultEngineControl)

    /**
     * Registering a namespace that is already present replaces the earlier control, including the
     * default one.
     */
    fun register(control: EngineController) {
        controls[control.namespace] = control
    }

    /**
     * Returns the live backing map typed as read-only, so later registrations show through it.
     */
    fun all(): Map<String, EngineController> = controls

    fun forNamespace(namespace: String): EngineController? = controls[namespace]
}
