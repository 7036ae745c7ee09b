/*
 * Checks that a job queued on a server level runs on the next server tick and only once, and that
 * a level with no server has no queue.
 */
package net.melraren.brokencore.api.dsl

import net.minecraft.client.multiplayer.ClientLevel
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class LevelQueueTest {
    @Test
    fun `a job queued through level queue runs on the next server tick, once`() {
        val server = StubLoader.startDedicatedServer()
        var runs = 0
        server.overworld().queue.queue { runs++ }
        // Queuing alone does not run the job; the first tick runs it, and the second tick must not
        // run it again.
        assertEquals(0, runs)
        server.tickServer { true }
        assertEquals(1, runs)
        server.tickServer { true }
        assertEquals(1, runs)
    }

    @Test
    fun `a level without a server has no queue`() {
        assertThrows<IllegalStateException> { ClientLevel().queue }
    }
}
