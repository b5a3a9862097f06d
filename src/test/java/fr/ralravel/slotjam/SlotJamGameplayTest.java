package fr.ralravel.slotjam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SlotJamGameplayTest {
    /**
     * Inventory listings show this text for a locked slot's marker, so counting it counts locked
     * slots.
     */
    private static final String MARKER = "barrier[SLOT BLOQUE]";
    /**
     * The prefix ends at the opening parenthesis, so appending an area word such as hotbar, armure
     * or offhand) counts only the locks in that area.
     */
    private static final String LOCKED = "Op [chat] SlotJam: +1 slot verrouille (";
    private TestServer server;

    /** Defaults, then rolls every second (20 ticks). */
    @BeforeEach
    void startFromDefaults() throws Exception {
        server = new TestServer();
        server.run("Op /slotjam reset", "Op /slotjam interval 1");
    }

    private static int count(String text, String part) {
        // Pattern.quote is needed because MARKER holds brackets, which are regex syntax; the -1
        // limit keeps trailing empty pieces, so a match at the very end still counts. For example,
        // "a|b|" split on "|" gives three pieces, which means two matches.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void aRollLocksAsManySlotsAsCountAndArmorCountSayWithMarkers() {
        server.run("Op /slotjam count 3", "Op /slotjam armorCount 2", "Op /slotjam start");
        // With count 3, armorCount 2 and the offhand on by default, the first roll locks 3 + 2 + 1
        // = 6 slots, giving 6 notices and 6 markers.
        String first = server.run("tick 20", "Op inv");
        assertEquals(6, count(first, LOCKED), first);
        assertEquals(3, count(first, LOCKED + "hotbar") + count(first, LOCKED + "inventaire"), first);
        assertEquals(2, count(first, LOCKED + "armure"), first);
        assertTrue(first.contains(LOCKED + "offhand)"), first);
        assertEquals(6, count(first, MARKER), first);
        assertTrue(first.contains("Op [actionbar] SlotJam | Hotbar "), first);
        assertFalse(first.contains("| Reroll 0s"), first);
        assertFalse(first.contains("PERDUE"), first);

        String second = server.run("tick 20", "Op inv");
        // The second roll gives 5 notices rather than 6: the offhand is already locked, so only 3
        // inventory and 2 armor slots are new, and the markers add up to 6 + 5 = 11.
        assertEquals(5, count(second, LOCKED), second);
        assertEquals(2, count(second, LOCKED + "armure"), second);
        assertEquals(11, count(second, MARKER), second);

        // The restart clears all locks, and with both counts at 0 the next roll can lock only the
        // offhand, which gives exactly one notice.
        server.run("Op /slotjam count 0", "Op /slotjam armorCount 0", "Op /slotjam start");
        String none = server.run("tick 20");
        assertEquals(1, count(none, LOCKED), none);
        assertTrue(none.contains(LOCKED + "offhand)"), none);
    }

    @Test
    void startClearsLocksAndMarkersAndRollsOneIntervalLater() {
        server.run("Op /slotjam start", "tick 21", "Op /slotjam interval 2");
        // The roll falls exactly 40 ticks after this start with the 2-second interval: the
        // countdown shows 2s at first and 1s after 21 ticks, the 39th tick (1 + 20 + 18) brings no
        // lock, and the 40th does.
        String restarted = server.run("Op /slotjam start", "Op inv", "tick 1", "Op inv");
        assertTrue(restarted.contains("Op [chat] SlotJam: demarre sans slot bloque."), restarted);
        assertFalse(restarted.contains(MARKER), restarted);
        assertTrue(restarted.contains("Op [actionbar] SlotJam | Aucun slot bloque | Prochain reroll: 2s"), restarted);
        assertTrue(server.run("tick 20").contains("Prochain reroll: 1s"));
        assertFalse(server.run("tick 18").contains(LOCKED));
        assertTrue(server.run("tick 1").contains(LOCKED));
    }

    @Test
    void lockedSlotsDropRealItemsAndGetTheirMarkersBack() {
        server.run("Op /slotjam armorCount 0", "Op /slotjam offhand false", "Op /slotjam start", "tick 20");
        Inventory inventory = server.op().getInventory();
        // With armor and offhand off and count 1, the test relies on the single marker being the
        // only item in the 36 inventory slots, so the first filled slot is the locked one.
        int locked = IntStream.range(0, 36).filter(slot -> !inventory.getItem(slot).isEmpty()).findFirst().getAsInt();
        // A real item placed into the locked slot is dropped on the next tick, which prints as a
        // drop line.
        assertTrue(server.run("Op give " + locked, "tick 1").contains("Op [drop] stone"));

        // A marker moved to an unlocked slot, or carried on the cursor, is removed and its slot refilled.
        inventory.setItem((locked + 1) % 36, inventory.getItem(locked));
        inventory.setItem(locked, ItemStack.EMPTY);
        // One tick takes away the marker that was moved to the neighbouring slot (35 wraps to 0)
        // and refills the locked slot; the marker then lifted onto the cursor is also replaced,
        // which leaves exactly one marker, sitting back in its own slot.
        String refilled = server.run("tick 1", "Op carry " + locked, "tick 1", "Op inv");
        assertEquals(1, count(refilled, MARKER), refilled);
        assertTrue(refilled.contains(" " + locked + "=" + MARKER), refilled);
    }

    @Test
    void lockedSlotsBlockUseAndBreakingWhileUnlockedOnesDoNot() {
        // With both counts at 0, the roll locks only the offhand, so actions with the main hand go
        // through and those with the offhand are cancelled.
        server.run("Op /slotjam count 0", "Op /slotjam armorCount 0", "Op /slotjam start", "tick 20");
        String offhandLocked = server.run("Op use main", "Op use off", "Op useon main", "Op useon off", "Op hit", "Op break");
        for (String result : List.of("use main: went through", "use off: cancelled", "useon main: went through",
                "useon off: cancelled", "hit: went through", "break: went through")) {
            assertTrue(offhandLocked.contains("Op " + result), offhandLocked);
        }
        assertTrue(offhandLocked.contains("Op [actionbar] SlotJam: la main secondaire est verrouillee."), offhandLocked);

        // Count 36 locks every inventory slot, hotbar included, so all four main-hand actions are
        // cancelled.
        server.run("Op /slotjam count 36", "tick 20");
        String hotbarLocked = server.run("Op use main", "Op useon main", "Op hit", "Op break");
        assertEquals(4, count(hotbarLocked, ": cancelled"), hotbarLocked);
        assertTrue(hotbarLocked.contains("Op [actionbar] SlotJam: ce slot est verrouille."), hotbarLocked);
        assertTrue(hotbarLocked.contains("Op [actionbar] SlotJam: impossible de casser avec un slot verrouille."), hotbarLocked);
    }

    @Test
    void lockingTheLastConfiguredSlotLosesOnce() {
        // With count 36, armor off and the offhand on, one roll locks every configured slot and
        // triggers the loss; the next roll prints neither a title nor a new lock, so the loss is
        // announced only once.
        server.run("Op /slotjam count 36", "Op /slotjam armor false", "Op /slotjam start");
        String lost = server.run("tick 20");
        assertTrue(lost.contains("Op [chat] SlotJam: tous les slots configures sont maintenant verrouilles !"), lost);
        assertTrue(lost.contains("Op [title] PERDUE"), lost);
        assertTrue(lost.contains("Op [subtitle] Tous les slots sont verrouilles"), lost);
        String after = server.run("tick 20");
        assertFalse(after.contains("[title]") || after.contains(LOCKED), after);
    }

    @Test
    void stopAndResetEndTheGameAndRemoveEveryMarker() {
        // Slot 40 is the offhand in Minecraft's inventory numbering, so its marker is on the
        // cursor when stop runs.
        server.run("Op /slotjam start", "tick 20", "Op carry 40");
        // Listing both players' inventories and running 40 more ticks checks that no marker is
        // left for anyone and that no roll happens after stop.
        String stopped = server.run("Op /slotjam stop", "Op inv", "Guest inv", "tick 40", "Op /slotjam show");
        assertTrue(stopped.contains("Op [chat] SlotJam: arrete et verrous effaces."), stopped);
        assertTrue(stopped.contains(" - running: false"), stopped);
        assertFalse(stopped.contains(MARKER) || stopped.contains(LOCKED), stopped);

        server.run("Op /slotjam start", "tick 20");
        String reset = server.run("Op /slotjam reset", "Op inv", "tick 40");
        assertFalse(reset.contains(MARKER) || reset.contains(LOCKED), reset);
        assertFalse(SlotJamMod.isRunning());
    }

    @Test
    void onlyAPlayersDragonKillWins() {
        server.run("Op /slotjam start", "tick 20");
        // A dragon death without a killing player neither stops the game nor clears the markers.
        assertTrue(server.run("dragon dies", "tick 1", "Op inv").contains(MARKER));
        assertTrue(SlotJamMod.isRunning());

        // Only the killer, Guest here, gets the win title; markers are gone for both players and
        // the game stops.
        String won = server.run("Guest slay dragon", "Op inv", "Guest inv");
        assertTrue(won.contains("Guest [title] GAGNER"), won);
        assertTrue(won.contains("Guest [subtitle] Ender Dragon vaincu - SlotJam arrete"), won);
        assertFalse(won.contains("Op [title]") || won.contains(MARKER), won);
        assertFalse(SlotJamMod.isRunning());
    }
}
