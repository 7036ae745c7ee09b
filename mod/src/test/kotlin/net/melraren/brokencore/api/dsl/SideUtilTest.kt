/*
 * Checks which server start sets the dedicated-server holder, and that its setter rejects a caller
 * that is not a server.
 */
package net.melraren.brokencore.api.dsl

import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SideUtilTest {
    @Test
    fun `ServerMixin records a started dedicated server and not an integrated one`() {
        // The integrated server starts first, so the null check can only reflect that start.
        StubLoader.startIntegratedServer()
        assertNull(getMC_DEDICATED_SERVER())
        val server = StubLoader.startDedicatedServer()
        assertSame(server, getMC_DEDICATED_SERVER())
    }

    @Test
    fun `setMC_DEDICATED_SERVER refuses a caller that is not a MinecraftServer`() {
        assertThrows<IllegalCallerException> { setMC_DEDICATED_SERVER(null) }
    }
}
