package fr.ralravel.slotjam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SlotJamCommandsTest {
    private TestServer server;

    @BeforeEach
    void startFromDefaults() throws Exception {
        server = new TestServer();
        // Reset both restores the defaults and saves them, so savedSettings finds a file even in
        // tests whose commands are all refused.
        server.run("Op /slotjam reset");
    }

    @Test
    void showListsTheSettingsAndTheRunningState() {
        // The result holds only what these three commands printed, since run clears the captured
        // console first.
        String shown = server.run("Op /slotjam interval 45", "Op /slotjam start", "Op /slotjam show");
        assertTrue(shown.contains("Op [chat]  - interval: 45s"), shown);
        assertTrue(shown.contains("Op [chat]  - running: true"), shown);
        assertTrue(shown.contains("Op [chat]  - armor slots/roll: 1"), shown);
    }

    @Test
    void menuButtonsCarryTheClampedValueFixedWhenShown() {
        String menu = server.run("Op /slotjam interval 3598", "Op /slotjam count 0", "Op /slotjam menu");
        // With the interval at 3598, the +5s button carries 3600 rather than 3603 because the
        // value is clamped to the 3600 maximum when the menu is built, and -5s gives 3598 - 5 =
        // 3593; with the count already 0, the -1 button stays at the lower bound 0.
        assertTrue(menu.contains("[+5s interval] {click: /slotjam interval 3600}"), menu);
        assertTrue(menu.contains("[-5s interval] {click: /slotjam interval 3593}"), menu);
        assertTrue(menu.contains("[-1 inventory count] {click: /slotjam count 0}"), menu);
        // The toggle button carries the opposite of the current offhand value, true by default, so
        // clicking it sends false.
        assertTrue(menu.contains("[Toggle offhand: true] {click: /slotjam offhand false}"), menu);
    }

    /**
     * Each row gives the command words, the chat reply, the key in the file and the expected
     * stored text; the count row checks the key lockedHotbarSlotsPerRoll, which SlotJamConfigIO
     * still writes for the inventory count.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "interval 45|SlotJam: interval = 45s|intervalSeconds|45",
        "count 3|SlotJam: slots inventaire bloques/roll = 3|lockedHotbarSlotsPerRoll|3",
        "armorCount 4|SlotJam: armor slots bloques/roll = 4|lockedArmorSlotsPerRoll|4",
        "mainInventory false|SlotJam: inventaire (hotbar + principal) = false|affectMainInventory|false",
        "armor false|SlotJam: armor slots = false|affectArmorSlots|false",
        "offhand false|SlotJam: offhand = false|affectOffhand|false"})
    void eachSetterAnswersAndSavesTheNewValue(String command, String answer, String key, String value) throws Exception {
        // The console prefixes each printed message with the receiving player's name and the
        // channel, here chat.
        assertTrue(server.run("Op /slotjam " + command).contains("Op [chat] " + answer));
        assertEquals(value, TestServer.savedSettings().getProperty(key));
    }

    @Test
    void resetBringsBackTheDefaultsAndSavesThem() throws Exception {
        server.run("Op /slotjam interval 45", "Op /slotjam offhand false", "Op /slotjam start");
        // Reset also stops a running game, which is why isRunning is false afterwards.
        assertTrue(server.run("Op /slotjam reset").contains("Op [chat] SlotJam: slots + config reset (valeurs par defaut)."));
        assertEquals(SlotJamConfig.DEFAULT_INTERVAL_SECONDS, SlotJamConfig.intervalSeconds);
        assertTrue(SlotJamConfig.affectOffhand);
        assertFalse(SlotJamMod.isRunning());
        assertEquals("30", TestServer.savedSettings().getProperty("intervalSeconds"));
        assertEquals("true", TestServer.savedSettings().getProperty("affectOffhand"));
    }

    @Test
    void aLevelZeroSenderIsRefusedAndNothingChanges() throws Exception {
        // Guest is refused before either command runs, so the interval stays at 30 in memory and
        // on disk and no game starts.
        String refused = server.run("Guest /slotjam interval 45", "Guest /slotjam start");
        assertTrue(refused.contains("Guest [chat] Permission denied"), refused);
        assertEquals(30, SlotJamConfig.intervalSeconds);
        assertEquals("30", TestServer.savedSettings().getProperty("intervalSeconds"));
        assertFalse(SlotJamMod.isRunning());
    }

    @Test
    void valuesOutsideTheArgumentsAreRefused() throws Exception {
        // Each value lies one step past a bound of its argument: 0 under the interval's 1, 37 over
        // the count's 36, 5 over armorCount's 4, and maybe is not a boolean. The argument types
        // refuse these before any command runs, so nothing changes in memory or in the file.
        String refused = server.run("Op /slotjam interval 0", "Op /slotjam count 37", "Op /slotjam armorCount 5",
                "Op /slotjam armor maybe");
        assertTrue(refused.contains("between 1 and 3600, found 0"), refused);
        assertTrue(refused.contains("between 0 and 36, found 37"), refused);
        assertTrue(refused.contains("between 0 and 4, found 5"), refused);
        assertTrue(refused.contains("Expected true or false, found 'maybe'"), refused);
        assertEquals("30", TestServer.savedSettings().getProperty("intervalSeconds"));
        assertEquals(1, SlotJamConfig.lockedInventorySlotsPerRoll);
        assertEquals(1, SlotJamConfig.lockedArmorSlotsPerRoll);
        assertTrue(SlotJamConfig.affectArmorSlots);
    }

    @Test
    void settingsComeBackFromTheFileOnAFreshLoad() throws Exception {
        server.run("Op /slotjam interval 45", "Op /slotjam count 3", "Op /slotjam armor false");
        // Memory goes back to the defaults here, so the checks below can pass only if constructing
        // SlotJamMod loads the saved file.
        SlotJamConfig.resetDefaults();
        new SlotJamMod();
        assertEquals(45, SlotJamConfig.intervalSeconds);
        assertEquals(3, SlotJamConfig.lockedInventorySlotsPerRoll);
        assertFalse(SlotJamConfig.affectArmorSlots);

        // A missing key, then a missing file, keep what memory holds.
        Files.writeString(TestServer.SETTINGS_FILE, "intervalSeconds=12\n");
        // The file now holds only intervalSeconds=12, so the interval becomes 12 while the
        // inventory count keeps the 3 already in memory.
        new SlotJamMod();
        assertEquals(12, SlotJamConfig.intervalSeconds);
        assertEquals(3, SlotJamConfig.lockedInventorySlotsPerRoll);
        Files.delete(TestServer.SETTINGS_FILE);
        // With the file deleted, loading leaves 12 in place instead of returning to the default
        // 30.
        new SlotJamMod();
        assertEquals(12, SlotJamConfig.intervalSeconds);
    }
}
