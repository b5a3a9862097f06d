/*
 * Holds the tunable settings as mutable static fields shared across the process, each paired with
 * a DEFAULT_ constant. Commands assign the fields directly, and resetDefaults() copies every
 * constant back.
 */
package fr.ralravel.slotjam;

public final class SlotJamConfig {
    public static final int DEFAULT_INTERVAL_SECONDS = 30;
    public static final boolean DEFAULT_AFFECT_MAIN_INVENTORY = true;
    public static final boolean DEFAULT_AFFECT_ARMOR_SLOTS = true;
    public static final boolean DEFAULT_AFFECT_OFFHAND = true;
    public static final int DEFAULT_LOCKED_INVENTORY_SLOTS_PER_ROLL = 1;
    public static final int DEFAULT_LOCKED_ARMOR_SLOTS_PER_ROLL = 1;
    /**
     * No range checks here; the command arguments bound intervalSeconds to 1..3600 and the
     * per-roll counts to 0..36 and 0..4.
     */
    public static int intervalSeconds = DEFAULT_INTERVAL_SECONDS;
    public static boolean affectMainInventory = DEFAULT_AFFECT_MAIN_INVENTORY;
    public static boolean affectArmorSlots = DEFAULT_AFFECT_ARMOR_SLOTS;
    public static boolean affectOffhand = DEFAULT_AFFECT_OFFHAND;
    public static int lockedInventorySlotsPerRoll = DEFAULT_LOCKED_INVENTORY_SLOTS_PER_ROLL;
    public static int lockedArmorSlotsPerRoll = DEFAULT_LOCKED_ARMOR_SLOTS_PER_ROLL;

    private SlotJamConfig() {
    }

    /**
     * Changes memory only; persisting the defaults needs a separate SlotJamConfigIO.save() call,
     * as the reset command makes.
     */
    public static void resetDefaults() {
        intervalSeconds = DEFAULT_INTERVAL_SECONDS;
        affectMainInventory = DEFAULT_AFFECT_MAIN_INVENTORY;
        affectArmorSlots = DEFAULT_AFFECT_ARMOR_SLOTS;
        affectOffhand = DEFAULT_AFFECT_OFFHAND;
        lockedInventorySlotsPerRoll = DEFAULT_LOCKED_INVENTORY_SLOTS_PER_ROLL;
        lockedArmorSlotsPerRoll = DEFAULT_LOCKED_ARMOR_SLOTS_PER_ROLL;
    }
}
