/*
 * Checks that the client counts as connected only after both its player and its level are set.
 */
package net.melraren.brokencore.api.network

import com.mojang.authlib.GameProfile
import java.util.UUID
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.player.LocalPlayer
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClientConnectionCheckTest {
    @Test
    fun `a client is connected once it has a connection and a level`() {
        val mc = StubLoader.startClient()
        val level = ClientLevel()
        mc.player = LocalPlayer(level, GameProfile(UUID.randomUUID(), "me"))
        // With a player but no level, the client is not yet connected.
        assertFalse(ClientConnectionCheck.isConnected())
        mc.level = level
        assertTrue(ClientConnectionCheck.isConnected())
    }
}
