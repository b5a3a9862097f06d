/*
 * Reads and writes the static fields of SlotJamConfig as a properties file in the loader's config
 * folder. load changes only fields whose keys it finds, while save writes all six keys and
 * replaces the file as a whole. Both methods resolve the path through file() on every call, so it
 * follows FMLPaths.CONFIGDIR at the moment of the call. Any I/O failure other than a missing file
 * on load comes out as UncheckedIOException.
 */
package fr.ralravel.slotjam;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Keeps SlotJamConfig in config/slotjam.properties, one key per field name, but
 * lockedInventorySlotsPerRoll keeps its older key lockedHotbarSlotsPerRoll so saved files still
 * load. Values are read as written, with no range checks: the command arguments are the only ones.
 */
public final class SlotJamConfigIO {
    private static final String FILE_NAME = "slotjam.properties";

    private SlotJamConfigIO() {
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    /**
     * A missing file or key keeps the value already in memory.
     */
    public static void load() {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file())) {
            properties.load(reader);
        } catch (NoSuchFileException e) {
            // Only an absent file is passed over quietly; any other read failure, such as a denied
            // permission, is rethrown unchecked.
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Each read gets the field's current value as its fallback, so a file holding only
        // intervalSeconds=12 changes the interval alone and leaves the five other fields as they
        // were.
        SlotJamConfig.intervalSeconds = readInt(properties, "intervalSeconds", SlotJamConfig.intervalSeconds);
        SlotJamConfig.affectMainInventory = readBoolean(properties, "affectMainInventory", SlotJamConfig.affectMainInventory);
        SlotJamConfig.affectArmorSlots = readBoolean(properties, "affectArmorSlots", SlotJamConfig.affectArmorSlots);
        SlotJamConfig.affectOffhand = readBoolean(properties, "affectOffhand", SlotJamConfig.affectOffhand);
        // This key has to stay identical to the one save writes, or saved inventory counts would
        // stop loading.
        SlotJamConfig.lockedInventorySlotsPerRoll = readInt(properties, "lockedHotbarSlotsPerRoll", SlotJamConfig.lockedInventorySlotsPerRoll);
        SlotJamConfig.lockedArmorSlotsPerRoll = readInt(properties, "lockedArmorSlotsPerRoll", SlotJamConfig.lockedArmorSlotsPerRoll);
    }

    public static void save() {
        Properties properties = new Properties();
        properties.setProperty("intervalSeconds", String.valueOf(SlotJamConfig.intervalSeconds));
        properties.setProperty("affectMainInventory", String.valueOf(SlotJamConfig.affectMainInventory));
        properties.setProperty("affectArmorSlots", String.valueOf(SlotJamConfig.affectArmorSlots));
        properties.setProperty("affectOffhand", String.valueOf(SlotJamConfig.affectOffhand));
        properties.setProperty("lockedHotbarSlotsPerRoll", String.valueOf(SlotJamConfig.lockedInventorySlotsPerRoll));
        properties.setProperty("lockedArmorSlotsPerRoll", String.valueOf(SlotJamConfig.lockedArmorSlotsPerRoll));
        try {
            // Creating the config folder first lets save work when the folder does not exist yet;
            // createDirectories does nothing when it already exists.
            Files.createDirectories(file().getParent());
            // The default writer options truncate an existing file, so any key not set above is
            // dropped from it.
            try (Writer writer = Files.newBufferedWriter(file())) {
                properties.store(writer, "SlotJam");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int readInt(Properties properties, String key, int current) {
        String value = properties.getProperty(key);
        // Trimming lets " 45 " read as 45, but a present value that is not a number, such as
        // "abc", throws NumberFormatException out of load.
        return value == null ? current : Integer.parseInt(value.trim());
    }

    private static boolean readBoolean(Properties properties, String key, boolean current) {
        String value = properties.getProperty(key);
        // Boolean.parseBoolean never throws: any text other than true, in any letter case, reads
        // as false, so "yes" turns the setting off.
        return value == null ? current : Boolean.parseBoolean(value.trim());
    }
}
