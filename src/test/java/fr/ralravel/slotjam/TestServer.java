package fr.ralravel.slotjam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

/**
 * The stand-in server with the operator "Op" and the level-0 player "Guest", its console captured.
 */
final class TestServer {
    /**
     * This must resolve to the same path as SlotJamConfigIO's file, so that tests read what save
     * wrote.
     */
    static final Path SETTINGS_FILE = FMLPaths.CONFIGDIR.get().resolve("slotjam.properties");
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    final MinecraftServer server;

    TestServer() throws Exception {
        server = new MinecraftServer(new PrintStream(console, true, StandardCharsets.UTF_8), "Op", "Guest");
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        // Clearing first makes each call return only its own output, so no assertion can match
        // text left from an earlier call.
        console.reset();
        for (String line : lines) {
            server.console(line);
        }
        return console.toString(StandardCharsets.UTF_8);
    }

    ServerPlayer op() {
        // Relies on the player list keeping the constructor's order, which puts Op at index 0.
        return server.getPlayerList().getPlayers().get(0);
    }

    /**
     * Throws if the file does not exist, so a save must have happened first, as the reset in each
     * test's setup does.
     */
    static Properties savedSettings() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(SETTINGS_FILE)) {
            properties.load(reader);
        }
        return properties;
    }
}
