// Stand-in for Minecraft, which cannot be had here: the items SlotJam and the stand-in server use.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("air");
    public static final Item BARRIER = new Item("barrier");
    public static final Item STONE = new Item("stone");

    private Items() {
    }
}
