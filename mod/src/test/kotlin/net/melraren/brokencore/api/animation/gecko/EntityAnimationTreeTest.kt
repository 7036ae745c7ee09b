/*
 * Tests the entity animation tree. On each tick, the server-side Beast's tree picks an animation
 * from its conditions. Any change travels over the registered packet to a client-level copy that
 * shares the entity id. The copy records each old-to-new pair and plays the animation through its
 * GeckoLib manager. start must run first; both tests share the one beast and copy.
 */
package net.melraren.brokencore.api.animation.gecko

import com.mojang.authlib.GameProfile
import java.util.UUID
import net.melraren.brokencore.api.BCApi
import net.melraren.brokencore.api.entity.anim.TreeGeoEntity
import net.melraren.brokencore.api.network.PacketHandlerContext
import net.melraren.brokencore.api.network.PacketRegistry
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.MobCategory
import net.minecraft.world.entity.monster.Monster
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache
import software.bernie.geckolib.animation.RawAnimation.LoopType.HOLD_ON_LAST_FRAME
import software.bernie.geckolib.animation.RawAnimation.LoopType.LOOP

/**
 * length is how many ticks a pick holds its choice, as tick(2) below shows for WALK. hold set to
 * true makes the animation play as HOLD_ON_LAST_FRAME instead of LOOP.
 */
enum class Anim(override val animName: String, override val length: Int, override val hold: Boolean = false) :
    AnimationTreeEnum<Anim> {
    IDLE("idle", 2), WALK("walk", 2), RUN("run", 1), ATTACK("attack", 1, true)
}

class Beast(level: Level) : Monster(TYPE, level), TreeGeoEntity<Anim, Beast> {
    var angry = false
    var speed = 0
    /**
     * Every update the client receives, in order, as old to new; old is null the first time.
     */
    val updates = mutableListOf<Pair<Anim?, Anim>>()
    override val tree = TREE.instantiate()
    override val controllerName = "main"
    private val cache = AnimatableInstanceCache(this)
    override fun getAnimatableInstanceCache() = cache
    override fun clientUpdate(old: Anim?, new: Anim) { updates += old to new }
    val manager get() = cache.getManagerForId<Beast>(0)
    /**
     * Maps the name of each playing animation to the loop type of its first stage.
     */
    val playing get() = manager.playingAnimations.mapValues { it.value.animationStages[0].loopType() }

    companion object {
        val TYPE = EntityType.Builder.createNothing<Beast>(MobCategory.MONSTER).build("beast")
        val PACKET = EntityAnimationTreePacket<Anim, Beast>(BCApi.id("beast_anim"))
        /**
         * Branches are tried in order. ATTACK when angry, otherwise RUN above speed 1, otherwise
         * the pick between WALK and IDLE, otherwise the looping fallback.
         */
        val TREE = EntityAnimationTree(PACKET) {
            cond(Anim.ATTACK) { angry }
            elif { cond(Anim.RUN) { speed > 1 } }
            pick { cond(Anim.WALK) { speed == 1 }; cond(Anim.IDLE) { speed == 0 } }
            elifElse(loop = true) { simple(Anim.RUN); Anim.IDLE }
        }
    }
}

class EntityAnimationTreeTest {
    private fun tick(times: Int = 1) = repeat(times) { beast.tree.tick(beast) }

    @Test
    fun `the tree plays the first holder that can, after the holders' ticks, and syncs changes to the client`() {
        // Ticking the tree template is refused; only an instance made by instantiate can tick.
        assertThrows<IllegalStateException> { Beast.TREE.tick(beast) }
        beast.speed = 1
        tick()
        // The update has already reached the client copy by the time tick returns.
        assertEquals(listOf(null to Anim.WALK), copy.updates)
        assertEquals(mapOf("walk" to LOOP), copy.playing)
        assertEquals(setOf("main"), copy.manager.animationControllers.keys)
        beast.speed = 0
        tick(2) // the pick keeps WALK for its length; an unchanged animation sends nothing
        assertEquals(1, copy.updates.size)
        tick()
        assertEquals(mapOf("idle" to LOOP), copy.playing)
        beast.speed = 2
        tick()
        assertEquals(Anim.RUN, copy.tree.currentAnimation)
        beast.angry = true
        tick()
        // Trace: speed 0 yields IDLE once WALK's 2 ticks are up, speed 2 yields RUN, and angry
        // overrides both with ATTACK.
        assertEquals(listOf(Anim.WALK to Anim.IDLE, Anim.IDLE to Anim.RUN, Anim.RUN to Anim.ATTACK), copy.updates.drop(1))
        assertEquals(mapOf("attack" to HOLD_ON_LAST_FRAME), copy.playing)
        // The data (5, 3, true) encodes as two four-byte big-endian ints followed by a one-byte
        // flag, 9 bytes in all.
        assertArrayEquals(byteArrayOf(0, 0, 0, 5, 0, 0, 0, 3, 1), converter.toBytes(EntityAnimationTreeData(5, 3, true)))
    }

    @Test
    fun `a serverbound sync packet is ignored`() {
        val before = copy.updates.toList()
        // Handling a RUN update through this context must leave the copy's recorded updates
        // unchanged.
        Beast.PACKET.of(EntityAnimationTreeData(beast.id, Anim.RUN.ordinal, true))
            .handleSelf(PacketHandlerContext(true, clientPlayer))
        assertEquals(before, copy.updates)
    }

    companion object {
        lateinit var beast: Beast
        lateinit var copy: Beast
        lateinit var clientPlayer: Player

        @JvmStatic
        @BeforeAll
        fun start() {
            val server = StubLoader.startDedicatedServer()
            // The packet is registered before any beast exists, so the first change can be sent.
            PacketRegistry.register(Beast.PACKET)
            beast = Beast(server.overworld()).also { server.overworld().addFreshEntity(it) }
            val level = ClientLevel()
            // The copy takes the server beast's id, which is how a received update finds it.
            copy = Beast(level).also { it.id = beast.id; level.addFreshEntity(it) }
            clientPlayer = object : Player(level, BlockPos.ZERO, 0f, GameProfile(UUID.randomUUID(), "c")) {}
            val serverPlayer = ServerPlayer(server, server.overworld(), GameProfile(UUID.randomUUID(), "s"))
            // Placing the server player on the client's packet listener gives the sync packets a
            // receiver on the client side.
            server.playerList.placeNewPlayer(ClientPacketListener(clientPlayer), serverPlayer)
        }
    }
}
