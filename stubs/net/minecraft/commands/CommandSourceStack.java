// Stand-in for Minecraft, which cannot be had here: the player who runs a command.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    /** Operators, who also see what other operators' commands broadcast, are at this level and above. */
    private static final int OPERATOR_LEVEL = 2;
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public boolean hasPermission(int level) {
        return player.permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return player.server;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        player.sendSystemMessage(text);
        if (broadcast) {
            for (ServerPlayer other : getServer().getPlayerList().getPlayers()) {
                if (other != player && other.permissionLevel >= OPERATOR_LEVEL) {
                    other.sendSystemMessage(Component.literal("[" + player.name + ": " + text.getString() + "]"));
                }
            }
        }
    }
}
