// Stand-in for Minecraft, which cannot be had here: a message from the server to one player's client.
package net.minecraft.network.protocol;

public interface Packet {
}
