// Stand-in for Minecraft, which cannot be had here: a player's 41 slots: 0-35 main (0-8 the hotbar), 36-39 armor from feet to head, 40 the offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));
    /** Slots 36-39 seen as a list: 0 feet, 1 legs, 2 chest, 3 head. */
    public final NonNullList<ItemStack> armor = new NonNullList<>(slots.subList(36, 40));
    /** The selected hotbar slot, 0-8. */
    public int selected;

    public int getContainerSize() {
        return slots.size();
    }

    public ItemStack getItem(int slot) {
        return slots.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        slots.set(slot, stack);
    }
}
