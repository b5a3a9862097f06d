// Stand-in for Minecraft, which cannot be had here: the hand and armor slots of an entity.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, -1), OFFHAND(Type.HAND, 40),
    FEET(Type.HUMANOID_ARMOR, 36), LEGS(Type.HUMANOID_ARMOR, 37), CHEST(Type.HUMANOID_ARMOR, 38), HEAD(Type.HUMANOID_ARMOR, 39);

    /** The slot's index in a player's Inventory; the main hand's is the selected hotbar slot instead. */
    public final int inventorySlot;
    private final Type type;

    EquipmentSlot(Type type, int inventorySlot) {
        this.type = type;
        this.inventorySlot = inventorySlot;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        HAND, HUMANOID_ARMOR
    }
}
