/*
 * Defines the state an animation tree keeps for one animatable, and a fixed 9-byte codec for
 * entity animation data. currentAnimation reads the server-chosen enum first and falls back to the
 * client one. Subclasses implement tick and back serverAnim and clientAnim with their own storage.
 */
package net.melraren.brokencore.api.animation.gecko

import net.melraren.brokencore.api.dsl.int
import net.melraren.brokencore.api.util.data.ByteArrayConverter
import software.bernie.geckolib.animatable.stateless.StatelessAnimatable
import java.nio.ByteBuffer

abstract class AnimationTree<E, T>(protected val animations: List<TreeAnimationHolder<E, T>>) where E : Enum<E>, E : AnimationTreeEnum<E>, T : StatelessAnimatable {

    protected var serverLooping: Boolean = false
    internal var serverAnimEnum: E? = null

    abstract fun tick(obj: T)

    internal var firstClientUpdate: Boolean = false
    internal abstract var serverAnim: Int
    internal abstract var clientAnim: E?

    val currentAnimation: E?
        get() = serverAnimEnum ?: clientAnim

    internal fun setCAnim(e: Any) {
        clientAnim = e as? E
    }
}

// Layout: entity id (4 bytes), enum index (4 bytes), loop flag (1 byte)
val converter = ByteArrayConverter<EntityAnimationTreeData>(9, {
    val buffer = ByteBuffer.allocate(9)
    buffer.putInt(it.entityId)
    buffer.putInt(it.enumIndex)
    buffer.put(if (it.loop) 1.toByte() else 0.toByte())
    buffer.array()
}, {
    // Decoding reads the offsets the encoder wrote: ints at 0 and 4, then byte 8. Only a byte of
    // exactly 1 counts as looping.
    EntityAnimationTreeData(it.int(0), it.int(4), it[8] == 1.toByte())
})
