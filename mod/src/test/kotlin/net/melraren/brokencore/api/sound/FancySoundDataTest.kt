/*
 * Checks the packets for positioned and entity-following fancy sounds. Each packet is written to a
 * buffer and read back, and sending both through PacketSender from an integrated server must play
 * them on the stub client, seen by a PlaySoundSourceEvent listener that fills the shared played
 * list. A serverbound copy, or a sound for an entity the client level lacks, must play nothing.
 */
package net.melraren.brokencore.api.sound

import com.mojang.authlib.GameProfile
import io.netty.buffer.Unpooled
import java.util.UUID
import net.melraren.brokencore.api.network.EndecPacket
import net.melraren.brokencore.api.network.PacketHandlerContext
import net.melraren.brokencore.api.network.PacketSender
import net.melraren.brokencore.api.sound.fx.EchoEffect
import net.melraren.brokencore.api.sound.fx.filter.LowpassFilterEffect
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.core.BlockPos
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.player.Player
import net.neoforged.fml.loading.StubLoader
import net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class FancySoundDataTest {
    private fun effects() = AudioEffectChain().apply {
        add(EchoEffect().apply { delay = 0.2f })
        add(LowpassFilterEffect().apply { gainHF = 0.3f })
    }

    private val data = FancySoundData(PING, SoundSource.BLOCKS, 0.5f, 1.5f, true, 1.0, 2.0, 3.0, true, effects())

    private fun entityData(id: Int) = FancyEntitySoundData(PING, SoundSource.NEUTRAL, 1f, 1f, true, id, false, effects())

    /**
     * Builds a packet from d, writes it into a new unpooled buffer and reads a fresh packet's data
     * from that same buffer.
     */
    private fun <P : EndecPacket<P, D>, D : Any> P.roundTrip(d: D): D =
        read(FriendlyByteBuf(Unpooled.buffer()).also { of(d).writeSelf(it) }).data

    private fun bytes(chain: AudioEffectChain) = AudioEffectChain.CONVERTER.toBytes(chain)

    /**
     * played lives in the companion and so outlasts each test; it is emptied before every one.
     */
    @BeforeEach
    fun clear() = played.clear()

    @Test
    fun `sound data round-trips and, sent from the server, plays on the client with its effects`() {
        val back = FancySoundData.Packet().roundTrip(data)
        // The read copy holds new event and chain objects, so the originals are swapped in before
        // comparing; the loop below checks the event by location and the chain by its bytes.
        assertEquals(data, back.copy(soundEvent = PING, effects = data.effects))
        val entity = entityData(player.id)
        val entityBack = FancyEntitySoundData.Packet().roundTrip(entity)
        assertEquals(entity, entityBack.copy(soundEvent = PING, effects = entity.effects))
        for ((event, chain) in listOf(back.soundEvent to back.effects, entityBack.soundEvent to entityBack.effects)) {
            assertEquals(PING.location, event.location)
            assertArrayEquals(bytes(data.effects), bytes(chain))
        }
        PacketSender.sendToAllPlayers(FancySoundData.Packet().of(data))
        PacketSender.sendToAllPlayers(FancyEntitySoundData.Packet().of(entity))
        // The positioned sound is expected to play first, then the entity sound, in the order they
        // were sent.
        val (at, follow) = played
        assertEquals(listOf(1.0, 2.0, 3.0, 0.5f, 1.5f), listOf(at.x, at.y, at.z, at.volume, at.pitch))
        assertEquals(player, (follow as FancyEntitySoundInstance).entity)
        // Both effects of the chain must be set up on each played instance.
        for (it in played) assertEquals(2, it.effects.count { e -> e.isSetup })
    }

    @Test
    fun `a serverbound copy and a sound for a missing entity play nothing`() {
        FancySoundData.Packet().of(data).handleSelf(PacketHandlerContext(true, player))
        // No entity in the client level has id -1.
        FancyEntitySoundData.Packet().of(entityData(-1)).handleSelf(PacketHandlerContext(false, player))
        assertTrue(played.isEmpty())
    }

    companion object {
        val played = mutableListOf<FancyPositionedSoundInstance>()
        lateinit var player: Player

        @JvmStatic
        @BeforeAll
        fun start() {
            val server = StubLoader.startIntegratedServer()
            val level = ClientLevel()
            StubLoader.startClient().level = level
            player = object : Player(level, BlockPos.ZERO, 0f, GameProfile(UUID.randomUUID(), "c")) {}
            level.addFreshEntity(player)
            server.playerList.placeNewPlayer(ClientPacketListener(player), ServerPlayer(server, server.overworld(), GameProfile(UUID.randomUUID(), "s")))
            // Records each played sound as a FancyPositionedSoundInstance so the tests can read
            // its position, volume, pitch and effects.
            NeoForge.EVENT_BUS.addListener(PlaySoundSourceEvent::class.java) { played += it.sound as FancyPositionedSoundInstance }
        }
    }
}
