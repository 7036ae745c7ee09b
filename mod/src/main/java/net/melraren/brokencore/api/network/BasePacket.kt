package net.melraren.brokencore.api.network

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.resources.ResourceLocation

/**
 * A typed packet. The instance registered in [PacketRegistry] is the prototype that reads packets of its [id];
 * [write], [read] and [handle] work on packets of type [P], the *Self forms on this packet itself.
 */
abstract class BasePacket<P : BasePacket<P>> {

    abstract val id: ResourceLocation

    abstract fun write(buf: FriendlyByteBuf, packet: P)

    abstract fun read(buf: FriendlyByteBuf): P

    abstract fun handle(packet: P, cx: PacketHandlerContext)

    /**
     * The cast holds only if a subclass passes itself as P, as in class Foo : BasePacket<Foo>.
     */
    @Suppress("UNCHECKED_CAST")
    fun writeSelf(buf: FriendlyByteBuf) = write(buf, this as P)

    /**
     * This erases P so prototypes of mixed packet types can all be read through one call.
     */
    fun readAny(buf: FriendlyByteBuf): BasePacket<*> = read(buf)

    @Suppress("UNCHECKED_CAST")
    fun handleSelf(cx: PacketHandlerContext) = handle(this as P, cx)
}
