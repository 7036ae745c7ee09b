package net.melraren.brokencore.api.network

import io.wispforest.endec.Endec
import io.wispforest.endec.SerializationContext
import io.wispforest.endec.format.bytebuf.ByteBufDeserializer
import io.wispforest.endec.format.bytebuf.ByteBufSerializer
import net.minecraft.network.FriendlyByteBuf

/**
 * A packet whose body is one [D] value, encoded with its endec. Packets made by [of] carry their data; the
 * prototype only reads them.
 */
abstract class EndecPacket<P : EndecPacket<P, D>, D : Any>(private val endec: Endec<D>) : BasePacket<P>() {

    /**
     * This is unset on the prototype, so reading data there throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: D
        private set

    /**
     * A new packet of this type, without data: by default through the no-argument constructor, so packets
     * whose constructor takes arguments override this.
     */
    @Suppress("UNCHECKED_CAST")
    open fun factory(): P = javaClass.getDeclaredConstructor().newInstance() as P

    /**
     * Data is set after factory() returns, so the constructor never sees it.
     */
    fun of(data: D): P = factory().also { it.data = data }

    abstract fun handle(data: D, cx: PacketHandlerContext)

    override fun write(buf: FriendlyByteBuf, packet: P) =
        endec.encode(SerializationContext.empty(), ByteBufSerializer.of(buf), packet.data)

    /**
     * Reading decodes what write encoded, with an empty serialization context on both sides.
     */
    override fun read(buf: FriendlyByteBuf): P =
        of(endec.decode(SerializationContext.empty(), ByteBufDeserializer.of(buf)))

    override fun handle(packet: P, cx: PacketHandlerContext) = handle(packet.data, cx)
}
