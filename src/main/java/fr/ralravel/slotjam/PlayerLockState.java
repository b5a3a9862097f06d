/*
 * Mutable lock state for one holder: tick deadlines for the next roll and the next HUD update,
 * sets of locked inventory and armor slot indexes, and an offhand flag. clear() releases every
 * lock but keeps both tick deadlines.
 */
package fr.ralravel.slotjam;

import java.util.HashSet;
import java.util.Set;

public final class PlayerLockState {
    private long nextRollTick = 0L;
    private long nextHudTick = 0L;
    private final Set<Integer> lockedInventorySlots = new HashSet<>();
    private boolean offhandLocked = false;
    private final Set<Integer> lockedArmorSlots = new HashSet<>();

    public long nextRollTick() {
        return this.nextRollTick;
    }

    public void setNextRollTick(long nextRollTick) {
        this.nextRollTick = nextRollTick;
    }

    public long nextHudTick() {
        return this.nextHudTick;
    }

    public void setNextHudTick(long nextHudTick) {
        this.nextHudTick = nextHudTick;
    }

    /**
     * Returns the live set rather than a copy, so callers add and remove slot indexes directly;
     * lockedArmorSlots() works the same way.
     */
    public Set<Integer> lockedInventorySlots() {
        return this.lockedInventorySlots;
    }

    public boolean offhandLocked() {
        return this.offhandLocked;
    }

    public void setOffhandLocked(boolean offhandLocked) {
        this.offhandLocked = offhandLocked;
    }

    public Set<Integer> lockedArmorSlots() {
        return this.lockedArmorSlots;
    }

    public void clear() {
        this.lockedInventorySlots.clear();
        this.lockedArmorSlots.clear();
        this.offhandLocked = false;
    }
}
