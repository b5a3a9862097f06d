// Stand-in for Minecraft, which cannot be had here: what a click or hover on a chat text does.
package net.minecraft.network.chat;

public record Style(ClickEvent clickEvent, HoverEvent hoverEvent, boolean underlined) {
    public static final Style EMPTY = new Style(null, null, false);

    public Style withClickEvent(ClickEvent event) {
        return new Style(event, hoverEvent, underlined);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(clickEvent, event, underlined);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(clickEvent, hoverEvent, underlined);
    }
}
