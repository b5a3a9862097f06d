// Stand-in for the Minecraft dedicated server with NeoForge, which cannot be had here. It does the
// host's part and no more: loads the mod as NeoForge does, builds the command tree, lets join the
// players named on its command line (the first an operator at level 4, the others at level 0), then
// reads console lines until standard input ends:
//   tick N | dragon dies | NAME /command... | NAME select N | NAME give SLOT | NAME carry SLOT
//   NAME use main|off | NAME useon main|off | NAME hit | NAME break | NAME slay dragon | NAME inv
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Drives mod code from console lines. Each tick line advances the world clock and posts only
 * ServerTickEvent.Post, whereas NeoForge also posts a Pre event before each tick. Each player
 * action posts a cancellable event and prints whether it went through.
 */
public class MinecraftServer {
    private static boolean modsLoaded;
    /** The console, where all that reaches a player is printed. */
    public final PrintStream out;
    /**
     * A single level serves every player, unlike Minecraft's server, which holds one level per
     * dimension.
     */
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(PrintStream out, String... playerNames) throws Exception {
        this.out = out;
        loadMods();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        for (String name : playerNames) {
            playerList.getPlayers().add(new ServerPlayer(this, name, playerList.getPlayers().isEmpty() ? 4 : 0));
        }
    }

    public static void main(String[] playerNames) throws Exception {
        MinecraftServer server = new MinecraftServer(System.out, playerNames);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            server.console(line);
        }
    }

    /**
     * Once a run, as NeoForge does: constructs each @Mod class found beside the mod descriptor and
     * registers each @EventBusSubscriber class on the game bus.
     */
    private static synchronized void loadMods() throws Exception {
        if (modsLoaded) {
            return;
        }
        modsLoaded = true;
        ClassLoader loader = MinecraftServer.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, loader);
            if (type.isAnnotationPresent(Mod.class)) {
                // Only a public no-argument constructor is used, while NeoForge can also pass a
                // mod's constructor its event bus and container.
                type.getConstructor().newInstance();
            }
            if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("tick")) {
            for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                overworld.tickTime();
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
            }
            return;
        }
        if (line.trim().equals("dragon dies")) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(new EnderDragon(), new DamageSource(null)));
            return;
        }
        ServerPlayer player = playerList.getPlayers().stream().filter(p -> p.name.equals(words[0])).findFirst().orElse(null);
        if (player == null || words.length < 2) {
            out.println("Unknown console line: " + line);
            return;
        }
        Inventory inventory = player.getInventory();
        switch (words[1]) {
            case "select" -> inventory.selected = Integer.parseInt(words[2]);
            case "give" -> inventory.setItem(Integer.parseInt(words[2]), new ItemStack(Items.STONE));
            case "carry" -> {
                int slot = Integer.parseInt(words[2]);
                player.containerMenu.setCarried(inventory.getItem(slot));
                inventory.setItem(slot, ItemStack.EMPTY);
            }
            case "use" -> act(line, new PlayerInteractEvent.RightClickItem(player, hand(words[2])));
            case "useon" -> act(line, new PlayerInteractEvent.RightClickBlock(player, hand(words[2])));
            case "hit" -> act(line, new PlayerInteractEvent.LeftClickBlock(player, InteractionHand.MAIN_HAND));
            case "break" -> act(line, new BlockEvent.BreakEvent(player));
            case "slay" -> NeoForge.EVENT_BUS.post(new LivingDeathEvent(new EnderDragon(), new DamageSource(player)));
            case "inv" -> {
                StringBuilder slots = new StringBuilder(player.name + " [inv]");
                for (int i = 0; i < inventory.getContainerSize(); i++) {
                    slots.append(' ').append(i).append('=').append(inventory.getItem(i));
                }
                out.println(slots + " | selected " + inventory.selected + " | cursor " + player.containerMenu.getCarried());
            }
            default -> runCommand(player, line.trim().substring(words[0].length()).trim());
        }
    }

    private void runCommand(ServerPlayer player, String command) {
        if (!command.startsWith("/")) {
            out.println("Unknown console line: " + player.name + " " + command);
            return;
        }
        try {
            dispatcher.execute(command.substring(1), new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal(e.getMessage()));
        }
    }

    private static InteractionHand hand(String word) {
        return word.equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /** Posts the event of a player's action, which happens only when no handler cancelled it. */
    private <E extends Event & ICancellableEvent> void act(String action, E event) {
        NeoForge.EVENT_BUS.post(event);
        out.println(action.trim() + ": " + (event.isCanceled() ? "cancelled" : "went through"));
    }
}
