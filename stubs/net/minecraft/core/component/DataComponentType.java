// Stand-in for Minecraft, which cannot be had here: a kind of data an item stack can carry.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
