// Stand-in for Minecraft, which cannot be had here: a chat text and its style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    /** Colours are not drawn on this stand-in's console, so they are not kept. */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public String getString() {
        return text;
    }

    /** As the console shows it: the text, then the command that a click runs. */
    @Override
    public String toString() {
        return style.clickEvent() == null ? text : text + " {click: " + style.clickEvent().value() + "}";
    }
}
