package net.melraren.brokencore.api.animation.gecko

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.monster.Monster
import net.melraren.brokencore.api.dsl.clientSide
import net.melraren.brokencore.api.dsl.serverSide
import net.melraren.brokencore.api.entity.anim.TreeGeoEntity
import net.melraren.brokencore.api.network.PacketSender

/**
 * The animation tree is used for sequencing and picking animations.
 * It also sends the picked animation to the clients through its sync packet.
 *
 * Build one with the [invoke] or [create] block, passing in the sync packet,
 * then call [instantiate] to get a tree that can be ticked with [tick].
 */
class EntityAnimationTree<E, T> private constructor(
    animations: List<TreeAnimationHolder<E, T>>,
    private val syncPacket: EntityAnimationTreePacket<E, T>
) : AnimationTree<E, T>(
    animations
) where E : Enum<E>, E : AnimationTreeEnum<E>, T : Entity, T : TreeGeoEntity<E, T> {

    /**
     * Starts true so the first server tick after instantiation always sends a packet, even if the
     * picked animation has ordinal 0.
     */
    private var changed: Boolean = true // should send packet
    private var instanced: Boolean = false // is instantiated
    private var last: TreeAnimationHolder<E, T>? = null // last anim
    private var current: TreeAnimationHolder<E, T>? = null // current running anim
    override var serverAnim: Int = 0
        set(v) {
            // Only a different ordinal marks the tree dirty, so re-setting the same animation each
            // tick sends nothing.
            if (v != field) changed = true // anim changed, send packet
            field = v
        }
    override var clientAnim: E? = null

    /**
     * Creates an instanced copy of the tree with freshly instantiated animations, call this before [tick]
     */

    fun instantiate(): EntityAnimationTree<E, T> {
        // Each instance gets its own holders, so tick counts and playing flags are never shared
        // between entities built from the same template.
        val tree =
            EntityAnimationTree(
                buildList {
                    for (anim in animations) add(anim.instantiate())
                },
                syncPacket
            )
        tree.instanced = true
        return tree
    }

    /**
     * Ticks the animation tree, make sure to call this or nothing would happen
     */
    override fun tick(obj: T) {
        // Template trees share holder objects, so ticking one would mix state across entities.
        if (!instanced) throw IllegalStateException("Attempted to call tick on a non instanced animation tree, make sure to call instantiate") // make sure its instantiated
        obj.serverSide {
            var ticked: Boolean = false
            // Order is priority: the first holder whose canPlay passes wins, and every later one
            // is reset below even if it could play.
            animations.forEach {
                if (!ticked && it.canPlay(obj)) {
                    serverLooping = it.shouldLoop
                    current = it.anim // the current animation it should pick
                    // This branch runs once per activation; while playing stays true later ticks
                    // skip the start and reset.
                    if (!it.playing) { // the animation is starting
                        last = current
                        it.actuallyStart(obj) // reset and so forth
                        it.playing = true // was started
                        // last was just set to current, so this resets the holder that is
                        // starting, not the one previously shown.
                        last?.actuallyReset(obj)
                    }
                    serverAnim = it.enumVal.ordinal // sent to the client below
                    serverAnimEnum = it.enumVal // the anim we set it to

                    it.tick(obj) // tick the animation
                    ticked = true
                } else {
                    // Clearing playing here lets the holder go through the start branch again when
                    // it next wins.
                    it.tickCount = 0
                    it.playing = false
                    it.finished = false
                }
            }
            // Looping changes alone do not set changed; only a new ordinal triggers a resend.
            if (changed) {
                PacketSender.sendToAllPlayers(
                    syncPacket.of(
                        EntityAnimationTreeData(
                            obj.id,
                            serverAnim,
                            serverLooping
                        )
                    )
                )
                changed = false
            }
        }
        obj.clientSide {
        }
    }

    companion object {


        /**
         * Initializes a building request for [EntityAnimationTree]
         *
         * @param E Enum
         * @param T Entity Type
         * @param syncPacket the packet used to sync the animation to clients
         * @param init builder block
         */
        inline operator fun <reified E, reified T> invoke(
            syncPacket: EntityAnimationTreePacket<E, T>,
            noinline init: AnimationTreeBuilder<E, T>.() -> Unit
        ): EntityAnimationTree<E, T> where E : Enum<E>, E : AnimationTreeEnum<E>, T : Monster, T : TreeGeoEntity<E, T> =
            create(syncPacket, init)

        /**
         * Initializes a building request for [EntityAnimationTree]
         *
         * @param E Enum
         * @param T Entity Type
         * @param syncPacket the packet used to sync the animation to clients
         * @param init builder block
         */
        fun <E, T> create(
            syncPacket: EntityAnimationTreePacket<E, T>,
            init: AnimationTreeBuilder<E, T>.() -> Unit
        ): EntityAnimationTree<E, T> where E : Enum<E>, E : AnimationTreeEnum<E>, T : Entity, T : TreeGeoEntity<E, T> =
            run {
                val builder =
                    AnimationTreeBuilder<E, T>().apply(init)
                // Taking a copy means later edits to the builder's list do not change this tree.
                EntityAnimationTree<E, T>(
                    builder.anims.toList(),
                    syncPacket
                ) // copy the builder's list
            }
    }
}
