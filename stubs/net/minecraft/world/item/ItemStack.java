// Stand-in for Minecraft, which cannot be had here: an item in a slot, with its data.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public Item getItem() {
        return item;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    /** As the console shows it: - when empty, else the item and its custom name in brackets. */
    @Override
    public String toString() {
        var name = get(DataComponents.CUSTOM_NAME);
        return isEmpty() ? "-" : name == null ? item.toString() : item + "[" + name.getString() + "]";
    }
}
