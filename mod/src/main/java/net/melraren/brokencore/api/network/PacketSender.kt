package net.melraren.brokencore.api.network

import net.melraren.brokencore.api.BCApi
import net.melraren.brokencore.api.dsl.server
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent

object PacketSender {

    /**
     * Sends the packet from the running server to every player on it; without a server nothing is sent.
     */
    fun sendToAllPlayers(packet: BasePacket<*>) {
        server { server ->
            val payload = ClientboundCustomPayloadPacket(PacketPayload(packet))
            // One payload object is shared by every send.
            server.playerList.players.forEach { it.connection.send(payload) }
        }
    }

    /**
     * Registers the payload every packet travels in; the mod entry calls this when the mod loads, so a client can
     * read packets before it has sent any.
     */
    internal fun registerPayload(event: RegisterPayloadHandlersEvent) {
        // Only a server-to-client handler is registered, so this handler always builds its context
        // with isServerbound false.
        event.registrar("1").playToClient(PacketPayload.TYPE, PacketPayload.CODEC) { payload, context ->
            payload.packet.handleSelf(PacketHandlerContext(false, context.player()))
        }
    }
}

/**
 * The payload every packet travels in: its id, then its body. The receiving client reads it back through the
 * prototype [PacketRegistry] holds for that id and handles it as clientbound, with that client's player.
 */
private class PacketPayload(val packet: BasePacket<*>) : CustomPacketPayload {

    override fun type() = TYPE

    companion object {
        val TYPE = CustomPacketPayload.Type<PacketPayload>(BCApi.id("packet"))

        val CODEC = object : StreamCodec<FriendlyByteBuf, PacketPayload> {
            override fun encode(buf: FriendlyByteBuf, payload: PacketPayload) {
                // The id goes first so decode can choose the prototype before reading the body.
                buf.writeResourceLocation(payload.packet.id)
                payload.packet.writeSelf(buf)
            }

            override fun decode(buf: FriendlyByteBuf): PacketPayload {
                val id = buf.readResourceLocation()
                // An unregistered id fails the decode instead of skipping the body, because
                // nothing records the body's length.
                val proto = PacketRegistry.get(id) ?: error("Unknown packet '$id'")
                return PacketPayload(proto.readAny(buf))
            }
        }
    }
}
