/*
 * Tests server-to-client packet delivery and bundle encoding against a dedicated server with two
 * linked clients. The companion's start registers NotePacket and joins each client Player to a
 * ServerPlayer, and every handled NotePacket appends its value, direction and player to received.
 * Each test clears received first, then compares it with the expected order over clients.
 */
package net.melraren.brokencore.api.network

import com.mojang.authlib.GameProfile
import io.netty.buffer.Unpooled
import io.wispforest.endec.Endec
import java.util.UUID
import net.melraren.brokencore.api.BCApi
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.core.BlockPos
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class PacketsTest {
    /**
     * Carries one Int through Endec.INT and records it on handling.
     */
    class NotePacket : EndecPacket<NotePacket, Int>(Endec.INT) {
        override val id = NOTE
        override fun handle(data: Int, cx: PacketHandlerContext) {
            received += Triple(data, cx.isServerbound, cx.player)
        }
    }

    @BeforeEach
    fun clear() = received.clear()

    @Test
    fun `a packet sent from the server reaches each client's handler, though no client has sent anything`() {
        // Each client sees the value 7 as clientbound, with its own Player as the context player,
        // in clients order.
        PacketSender.sendToAllPlayers(NotePacket().of(7))
        assertEquals(clients.map { Triple(7, false, it) }, received)
    }

    @Test
    fun `a bundle writes ids and sized bodies and dispatches its packets in order`() {
        val bundle = BundlePacket.of(NotePacket().of(1), NotePacket().of(2))
        val buf = FriendlyByteBuf(Unpooled.buffer()).also { bundle.writeSelf(it) }
        // The bundle starts with a count of 2, then the first packet's id, then its body length of
        // 4.
        assertEquals(listOf(2, NOTE, 4), listOf(buf.readVarInt(), buf.readResourceLocation(), buf.readVarInt()))
        PacketSender.sendToAllPlayers(bundle)
        // Each client handles 1 then 2, so the bundle's order holds per client.
        assertEquals(clients.flatMap { listOf(Triple(1, false, it), Triple(2, false, it)) }, received)
    }

    /**
     * Reads the raw bytes into a fresh bundle and returns the thrown message.
     */
    private fun rejection(write: FriendlyByteBuf.() -> Unit) = assertThrows<RuntimeException> {
        BundlePacket().read(FriendlyByteBuf(Unpooled.buffer()).apply(write))
    }.message!!

    @Test
    fun `reading a bundle rejects a big count, a nested bundle, a bad length and an unknown id`() {
        // A count of 257 is too large, the nested case uses the bundle's own id, the length case
        // claims 4 body bytes where none follow, and the unknown id carries an empty body.
        assertTrue("too large" in rejection { writeVarInt(257) })
        assertTrue("Nested" in rejection { writeVarInt(1); writeResourceLocation(BCApi.id("bundle_packet")) })
        assertTrue("length" in rejection { writeVarInt(1); writeResourceLocation(NOTE); writeVarInt(4) })
        assertTrue("Unknown" in rejection { writeVarInt(1); writeResourceLocation(BCApi.id("nope")); writeVarInt(0) })
    }

    @Test
    fun `a dedicated server is never connected as a client`() = assertFalse(ClientConnectionCheck.isConnected())

    companion object {
        val NOTE = BCApi.id("test_note")
        val received = mutableListOf<Triple<Int, Boolean, Player?>>()
        lateinit var clients: List<Player>

        @JvmStatic
        @BeforeAll
        fun start() {
            val server = StubLoader.startDedicatedServer()
            PacketRegistry.register(NotePacket())
            // Each pair is a client-side Player on its own ClientLevel and a ServerPlayer;
            // placeNewPlayer links them through a ClientPacketListener, so server sends reach that
            // Player.
            clients = List(2) {
                val player = object : Player(ClientLevel(), BlockPos.ZERO, 0f, GameProfile(UUID.randomUUID(), "c$it")) {}
                val serverPlayer = ServerPlayer(server, server.overworld(), GameProfile(UUID.randomUUID(), "s$it"))
                server.playerList.placeNewPlayer(ClientPacketListener(player), serverPlayer)
                player
            }
        }
    }
}
