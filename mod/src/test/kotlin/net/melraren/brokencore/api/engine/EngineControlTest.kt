/*
 * Checks that engine controllers are kept by namespace: registering a new namespace adds a
 * controller, and registering a taken one replaces the old controller.
 */
package net.melraren.brokencore.api.engine

import net.melraren.brokencore.impl.event.engine.DefaultEngineControl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class EngineControlTest {
    private fun controller(ns: String) = object : EngineController { override val namespace = ns }

    @Test
    fun registerAddsOrReplacesByNamespace() {
        // The map is taken before any registration and compared at the end, so all must reflect
        // later registrations rather than a snapshot.
        val all = EngineControl.all()
        assertSame(DefaultEngineControl, EngineControl.forNamespace("brokencore"))
        val mine = controller("mymod")
        EngineControl.register(mine)
        val replacement = controller("brokencore")
        EngineControl.register(replacement)
        assertSame(mine, EngineControl.forNamespace("mymod"))
        assertSame(replacement, EngineControl.forNamespace("brokencore"))
        assertEquals(mapOf("brokencore" to replacement, "mymod" to mine), all)
    }
}
