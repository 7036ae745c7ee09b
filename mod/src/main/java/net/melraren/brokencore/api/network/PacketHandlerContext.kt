package net.melraren.brokencore.api.network

import net.minecraft.world.entity.player.Player

/**
 * Where a packet is handled: [isServerbound] is true on the server for a packet a client sent. [player] is the
 * player who sent it there, or on a client that client's own player.
 */
class PacketHandlerContext(val isServerbound: Boolean, val player: Player?)
