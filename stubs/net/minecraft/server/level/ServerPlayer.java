// Stand-in for Minecraft, which cannot be had here: a connected player. What reaches the player is printed
// on the server's console with the player's name and where it shows.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final String name;
    public final int permissionLevel;
    public final Connection connection = new Connection();

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() {
        return server.overworld();
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        show(actionBar ? "actionbar" : "chat", message);
    }

    public void sendSystemMessage(Component message) {
        show("chat", message);
    }

    /** The stack leaves the player and lies in the world. */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        serverLevel().droppedItems.add(stack);
        show("drop", stack);
    }

    private void show(String where, Object what) {
        server.out.println(name + " [" + where + "] " + what);
    }

    /** The player's client; the titles' timing is not drawn on the console. */
    public final class Connection {
        public void send(Packet packet) {
            if (packet instanceof ClientboundSetTitleTextPacket title) {
                show("title", title.text());
            } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
                show("subtitle", subtitle.text());
            }
        }
    }
}
