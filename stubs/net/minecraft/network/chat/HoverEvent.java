// Stand-in for Minecraft, which cannot be had here: what hovering over a chat text shows.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action {
        SHOW_TEXT
    }
}
