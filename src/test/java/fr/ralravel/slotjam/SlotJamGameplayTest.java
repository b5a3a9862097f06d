package fr.ralravel.slotjam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SlotJamGameplayTest {
    private static final String MARKER = "barrier[SLOT BLOQUE]";
    private static final String LOCKED = "Op [chat] SlotJam: +1 slot verrouille (";
    private TestServer server;

    /** Defaults, then rolls every second (20 ticks). */
    @BeforeEach
    void startFromDefaults() throws Exception {
        server = new TestServer();
        server.run("Op /slotjam reset", "Op /slotjam interval 1");
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void eachRollLocksAsManySlotsAsCountAndArmorCountSay() {
        server.run("Op /slotjam count 3", "Op /slotjam armorCount 2", "Op /slotjam start");
        String first = server.run("tick 20", "Op inv");
        assertEquals(6, count(first, LOCKED), first);
        assertEquals(3, count(first, LOCKED + "hotbar") + count(first, LOCKED + "inventaire"), first);
        assertEquals(2, count(first, LOCKED + "armure"), first);
        assertTrue(first.contains(LOCKED + "offhand)"), first);
        assertEquals(6, count(first, MARKER), first);

        String second = server.run("tick 20", "Op inv");
        assertEquals(5, count(second, LOCKED), second);
        assertEquals(2, count(second, LOCKED + "armure"), second);
        assertEquals(11, count(second, MARKER), second);

        server.run("Op /slotjam count 0", "Op /slotjam armorCount 0", "Op /slotjam start");
        String none = server.run("tick 20");
        assertEquals(1, count(none, LOCKED), none);
        assertTrue(none.contains(LOCKED + "offhand)"), none);
    }
}
