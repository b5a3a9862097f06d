// Stand-in for Minecraft, which cannot be had here: the chat colours and styles SlotJam names.
package net.minecraft;

public enum ChatFormatting {
    GREEN, YELLOW, RED, DARK_RED, GOLD, GRAY, BOLD
}
