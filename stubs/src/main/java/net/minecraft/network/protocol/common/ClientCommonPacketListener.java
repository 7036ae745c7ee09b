// Stand-in for Minecraft's ClientCommonPacketListener: the client's listener for packets common to every phase.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

public interface ClientCommonPacketListener extends PacketListener {
}
