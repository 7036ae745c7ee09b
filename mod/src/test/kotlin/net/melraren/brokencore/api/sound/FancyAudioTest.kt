/*
 * Checks FancyAudio on a started client: looping sounds played at a point, with no position and
 * after an entity all become active, the entity's sound moves with it on a sound manager tick, and
 * stopping works per instance and for all instances of one event, leaving other events playing.
 */
package net.melraren.brokencore.api.sound

import com.mojang.authlib.GameProfile
import java.util.UUID
import net.melraren.brokencore.api.BCApi
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.core.BlockPos
import net.minecraft.sounds.SoundEvent
import net.minecraft.world.entity.player.Player
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

/**
 * Shared with the other sound tests of this package, which import it.
 */
val PING: SoundEvent = SoundEvent.createVariableRangeEvent(BCApi.id("ping"))

class FancyAudioTest {
    @Test
    fun `plays at a position, without one and after an entity, and stops each and by event`() {
        val sounds = StubLoader.startClient().soundManager
        val player = object : Player(ClientLevel(), BlockPos.ZERO, 0f, GameProfile(UUID.randomUUID(), "p")) {}
        val at = FancyAudio.play(PING, x = 1.0, y = 2.0, z = 3.0, looping = true)
        val flat = FancyAudio.play(PING, looping = true)
        val follow = FancyAudio.play(PING, looping = true, entity = player)
        val other = FancyAudio.play(SoundEvent.createVariableRangeEvent(BCApi.id("other")), looping = true)
        assertTrue(FancyAudio.isPlaying(at) && FancyAudio.isPlaying(flat) && sounds.isActive(follow))
        // A sound played without coordinates is expected at x 0.
        assertEquals(listOf(1.0, 2.0, 3.0, 0.0), listOf(at.x, at.y, at.z, flat.x))
        player.setPos(7.0, 8.0, 9.0)
        // The tick is what moves the following sound to the player's new position.
        sounds.tick(false)
        assertEquals(listOf(7.0, 8.0, 9.0), listOf(follow.x, follow.y, follow.z))
        FancyAudio.stop(at)
        FancyAudio.stop(follow)
        assertFalse(FancyAudio.isPlaying(at) || sounds.isActive(follow))
        assertTrue(FancyAudio.isPlaying(flat))
        FancyAudio.stop(PING)
        assertFalse(FancyAudio.isPlaying(flat))
        assertTrue(FancyAudio.isPlaying(other))
    }
}
