/*
 * Frames the list as a varint count, then for each packet its id, a varint byte length and its
 * payload. Reading resolves each id through PacketRegistry and decodes from a slice of exactly
 * that length, so every inner type must be registered first. Handling then calls each packet's
 * handleSelf with the shared context, in order.
 */
package net.melraren.brokencore.api.network

import io.netty.buffer.Unpooled
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.BCApi

/**
 * Packs multiple packets into one and dispatches each in order on the receiving side.
 * Nested bundles are forbidden.
 */
class BundlePacket(val packets: List<BasePacket<*>> = emptyList()) : BasePacket<BundlePacket>() {

    init {
        require(packets.none { it is BundlePacket }) { "Nested bundles are not allowed" }
    }

    override val id: ResourceLocation = BCApi.id("bundle_packet")

    override fun write(buf: FriendlyByteBuf, packet: BundlePacket) {
        buf.writeVarInt(packet.packets.size)
        for (inner in packet.packets) {
            buf.writeResourceLocation(inner.id)
            // Writing into a separate buffer gives the payload length before it is copied, and
            // finally releases that buffer even when writeSelf throws.
            val tmp = FriendlyByteBuf(Unpooled.buffer())
            try {
                inner.writeSelf(tmp)
                buf.writeVarInt(tmp.readableBytes())
                buf.writeBytes(tmp)
            } finally {
                tmp.release()
            }
        }
    }

    override fun read(buf: FriendlyByteBuf): BundlePacket {
        val count = buf.readVarInt()

        // This is checked before the ArrayList is sized, so a count of 1000 fails here.
        require(count in 0..MAX_BUNDLE_SIZE) { "Bundle too large: $count" }

        val out = ArrayList<BasePacket<*>>(count)
        repeat(count) {
            val innerId = buf.readResourceLocation()
            require(innerId != id) { "Nested bundles are not allowed" }

            val len = buf.readVarInt()
            require(len in 0..buf.readableBytes()) { "Bad inner packet length: $len" }


            // readSlice advances buf by len however much the inner reader consumes, so unread
            // bytes never shift where the next entry starts.
            val slice = FriendlyByteBuf(buf.readSlice(len))
            val proto =
                PacketRegistry.get(innerId) ?: error("Unknown packet '$innerId' in bundle")
            out += proto.readAny(slice)
        }
        return BundlePacket(out)
    }

    override fun handle(packet: BundlePacket, cx: PacketHandlerContext) {
        for (inner in packet.packets) inner.handleSelf(cx)
    }

    companion object {

        const val MAX_BUNDLE_SIZE = 256

        fun of(vararg packets: BasePacket<*>): BundlePacket {
            return BundlePacket(packets.toList())
        }
    }
}
