/*
 * Runs a slot-locking game for every online player on a NeoForge server. While running, each
 * server tick checks the player's roll time. When it arrives, random main inventory, armor and
 * offhand locks are added as configured, and every locked slot is filled with a named barrier
 * marker, so whatever the player put there is dropped. The interaction handlers cancel item use,
 * block clicks and block breaking when the offhand or the selected hotbar slot is locked. start
 * resets each player's state and schedules the first roll one interval ahead. stopAndClear plus
 * clearVisualLocks end the game, and a player killing the Ender Dragon triggers both.
 */
package fr.ralravel.slotjam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod(SlotJamMod.MOD_ID)
public class SlotJamMod {
    public static final String MOD_ID = "slotjam";
    /**
     * Main inventory indices 0-8 are the hotbar and 9-35 the rest, matching the split used by
     * LockCandidate.label.
     */
    private static final int PLAYER_INVENTORY_SLOT_COUNT = 36;
    /**
     * Per-player lock state keyed by UUID, created lazily by tickPlayer or start. stopAndClear
     * empties entries rather than removing them.
     */
    private static final Map<UUID, PlayerLockState> STATES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    /**
     * Gate for tickPlayer only; the interaction handlers consult STATES whether or not this is
     * set.
     */
    private static volatile boolean running = false;
    /**
     * isLockMarker treats a stack as a marker only if it is a barrier whose plain-text name equals
     * this.
     */
    private static final String LOCKED_MARKER_NAME = "SLOT BLOQUE";

    public SlotJamMod() {
        // Reads the configuration once, when the mod instance is constructed.
        SlotJamConfigIO.load();
    }

    @EventBusSubscriber(modid = MOD_ID)
    public static final class Events {
        private Events() {
        }

        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            event.getDispatcher().register(SlotJamCommands.registerRoot());
        }

        @SubscribeEvent
        public static void onServerTick(ServerTickEvent.Post event) {
            // Runs after each server tick for every online player.
            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
                tickPlayer(player);
            }
        }

        /**
         * Example with a 30 s interval: start at game time 1000 sets the roll for 1600. Ticks
         * 1000-1599 only enforce and update the HUD. At 1600 a roll happens and the next one is
         * set for 2200.
         */
        private static void tickPlayer(ServerPlayer player) {
            if (player.isRemoved()) {
                return;
            }

            if (!running) {
                return;
            }

            // A player who joins after start gets a state here on their first tick.
            PlayerLockState state = STATES.computeIfAbsent(player.getUUID(), ignored -> new PlayerLockState());
            long gameTime = player.serverLevel().getGameTime();
            if (gameTime < state.nextRollTick()) {
                // Enforcement runs every tick, so an item moved into a locked slot is dropped
                // within one tick.
                enforceLocks(player, state);
                maybeShowHud(player, state, gameTime);
                return;
            }

            // The roll happens before enforceLocks so the newly locked slots get their markers on the
            // same tick.
            rerollLocks(player, state);
            // Seconds to ticks at 20 per second; e.g. 30 s gives 600 ticks. The long 20L keeps
            // the multiply from overflowing int.
            state.setNextRollTick(gameTime + SlotJamConfig.intervalSeconds * 20L);
            enforceLocks(player, state);
            maybeShowHud(player, state, gameTime);
        }

        @SubscribeEvent
        public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }

            // get rather than computeIfAbsent, so a player with no state is never blocked.
            PlayerLockState state = STATES.get(player.getUUID());
            if (state == null) {
                return;
            }

            if (event.getHand() == InteractionHand.OFF_HAND && state.offhandLocked()) {
                event.setCanceled(true);
                player.displayClientMessage(Component.literal("SlotJam: la main secondaire est verrouillee."), true);
                return;
            }

            if (event.getHand() == InteractionHand.MAIN_HAND) {
                // The selected index is 0-8, so main-hand use is only blocked by hotbar locks, not
                // by locks on indices 9-35.
                int selected = player.getInventory().selected;
                if (state.lockedInventorySlots().contains(selected)) {
                    event.setCanceled(true);
                    player.displayClientMessage(Component.literal("SlotJam: ce slot est verrouille."), true);
                }
            }
        }

        @SubscribeEvent
        public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }

            PlayerLockState state = STATES.get(player.getUUID());
            if (state == null) {
                return;
            }

            // Same checks as item use, but cancelled silently with no action bar message.
            if (event.getHand() == InteractionHand.OFF_HAND && state.offhandLocked()) {
                event.setCanceled(true);
                return;
            }

            if (event.getHand() == InteractionHand.MAIN_HAND) {
                int selected = player.getInventory().selected;
                if (state.lockedInventorySlots().contains(selected)) {
                    event.setCanceled(true);
                }
            }
        }

        @SubscribeEvent
        public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }

            PlayerLockState state = STATES.get(player.getUUID());
            if (state == null) {
                return;
            }

            if (event.getHand() == InteractionHand.MAIN_HAND) {
                int selected = player.getInventory().selected;
                if (state.lockedInventorySlots().contains(selected)) {
                    event.setCanceled(true);
                    player.displayClientMessage(Component.literal("SlotJam: impossible de casser avec un slot verrouille."), true);
                }
            }
        }

        @SubscribeEvent
        public static void onBlockBreak(BlockEvent.BreakEvent event) {
            if (!(event.getPlayer() instanceof ServerPlayer player)) {
                return;
            }

            PlayerLockState state = STATES.get(player.getUUID());
            if (state == null) {
                return;
            }

            // Checks the selected slot without looking at the hand, so a break is still cancelled
            // if the left-click check did not stop it.
            int selected = player.getInventory().selected;
            if (state.lockedInventorySlots().contains(selected)) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onLivingDeath(LivingDeathEvent event) {
            if (!(event.getEntity() instanceof EnderDragon)) {
                return;
            }

            // Only a dragon death whose source entity is a server player ends the game; other
            // dragon deaths are ignored.
            if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) {
                return;
            }

            // Clears every player's state and stops ticking first, then removes markers from all
            // online players; only the killer sees the title.
            stopAndClear();
            clearVisualLocks(killer.server);
            showTitle(
                    killer,
                    Component.literal("GAGNER").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD),
                    Component.literal("Ender Dragon vaincu - SlotJam arrete").withStyle(ChatFormatting.YELLOW)
            );
        }
    }

    /**
     * Adds up to lockedInventorySlotsPerRoll main inventory locks and up to lockedArmorSlotsPerRoll
     * armor locks per roll, each chosen uniformly among the configured slots that are still
     * unlocked, plus the offhand while it is unlocked. HOTBAR candidates cover all 36 main
     * inventory indices, not just the hotbar.
     */
    private static void rerollLocks(ServerPlayer player, PlayerLockState state) {
        List<LockCandidate> candidates = new ArrayList<>();
        if (SlotJamConfig.affectMainInventory) {
            // Rebuilt from the current locks on each roll, so a slot already locked is never
            // picked again.
            List<LockCandidate> unlocked = new ArrayList<>();
            for (int i = 0; i < PLAYER_INVENTORY_SLOT_COUNT; i++) {
                if (!state.lockedInventorySlots().contains(i)) {
                    unlocked.add(LockCandidate.hotbar(i));
                }
            }
            // At most lockedInventorySlotsPerRoll of the remaining indices; with 2 per roll and 1
            // slot left, only that slot is added.
            candidates.addAll(pickRandom(unlocked, SlotJamConfig.lockedInventorySlotsPerRoll));
        }

        if (SlotJamConfig.affectArmorSlots) {
            List<LockCandidate> unlocked = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                if (!state.lockedArmorSlots().contains(i)) {
                    unlocked.add(LockCandidate.armor(i));
                }
            }
            candidates.addAll(pickRandom(unlocked, SlotJamConfig.lockedArmorSlotsPerRoll));
        }

        // The offhand has no per-roll count; it is locked on the first roll where it is enabled.
        if (SlotJamConfig.affectOffhand && !state.offhandLocked()) {
            candidates.add(LockCandidate.offhand());
        }

        // With everything configured already locked, or nothing enabled, the roll returns here, so
        // no messages or HUD are sent.
        if (candidates.isEmpty()) {
            return;
        }

        // Each lock is applied and announced in chat separately.
        for (LockCandidate picked : candidates) {
            switch (picked.kind) {
                case HOTBAR -> state.lockedInventorySlots().add(picked.index);
                case ARMOR -> state.lockedArmorSlots().add(picked.index);
                case OFFHAND -> state.setOffhandLocked(true);
            }

            player.sendSystemMessage(Component.literal("SlotJam: +1 slot verrouille (" + picked.label() + ")")
                    .withStyle(ChatFormatting.RED));
        }

        // Because of the early return above, the loss title shows only on the roll that locks the
        // last configured slot.
        if (isAllConfiguredSlotsLocked(state)) {
            player.sendSystemMessage(Component.literal("SlotJam: tous les slots configures sont maintenant verrouilles !")
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
            showTitle(
                    player,
                    Component.literal("PERDUE").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    Component.literal("Tous les slots sont verrouilles").withStyle(ChatFormatting.RED)
            );
        }

        // Called just before tickPlayer sets the next roll one full interval ahead.
        player.displayClientMessage(buildHudText(state, SlotJamConfig.intervalSeconds * 20L), true);
    }

    /**
     * Up to count of the candidates, in random order.
     */
    private static List<LockCandidate> pickRandom(List<LockCandidate> candidates, int count) {
        // count must not be negative, or subList throws; zero gives an empty list. Shuffles the
        // caller's list in place and returns a view of it, which the caller copies through addAll.
        Collections.shuffle(candidates, RANDOM);
        return candidates.subList(0, Math.min(count, candidates.size()));
    }

    /**
     * Order per tick: strip markers from slots that are no longer locked, then, for each locked
     * slot, drop any real item and write a fresh marker. Markers are rewritten every tick even
     * when already present.
     */
    private static void enforceLocks(ServerPlayer player, PlayerLockState state) {
        Inventory inventory = player.getInventory();

        removeIllicitMarkers(player, state);

        for (int inventorySlot : state.lockedInventorySlots()) {
            ItemStack stack = inventory.getItem(inventorySlot);
            // Drops the stack the player was holding there as an item entity instead of deleting
            // it.
            if (!stack.isEmpty() && !isLockMarker(stack)) {
                inventory.setItem(inventorySlot, ItemStack.EMPTY);
                player.drop(stack, false);
            }
            inventory.setItem(inventorySlot, createLockMarker());
        }

        if (state.offhandLocked()) {
            ItemStack off = player.getOffhandItem();
            if (!off.isEmpty() && !isLockMarker(off)) {
                player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
                player.drop(off, false);
            }
            player.setItemInHand(InteractionHand.OFF_HAND, createLockMarker());
        }

        // Enforce locks for inventory armor indexes directly as well.
        if (!state.lockedArmorSlots().isEmpty()) {
            // The armor list is indexed feet 0 to head 3, the same mapping used by the equipment
            // switch below.
            NonNullList<ItemStack> armor = inventory.armor;
            for (int armorIndex : state.lockedArmorSlots()) {
                // Skips indices outside the armor list instead of throwing.
                if (armorIndex < 0 || armorIndex >= armor.size()) {
                    continue;
                }

                ItemStack stack = armor.get(armorIndex);
                if (!stack.isEmpty() && !isLockMarker(stack)) {
                    armor.set(armorIndex, ItemStack.EMPTY);
                    player.drop(stack, false);
                }
                armor.set(armorIndex, createLockMarker());
            }
        }

        // Writes the same locked armor positions again through the equipment slot API, using that
        // index mapping.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) {
                continue;
            }

            int idx = switch (slot) {
                case HEAD -> 3;
                case CHEST -> 2;
                case LEGS -> 1;
                case FEET -> 0;
                default -> -1;
            };

            if (idx < 0 || !state.lockedArmorSlots().contains(idx)) {
                continue;
            }

            ItemStack equipped = player.getItemBySlot(slot);
            if (!equipped.isEmpty() && !isLockMarker(equipped)) {
                player.setItemSlot(slot, ItemStack.EMPTY);
                player.drop(equipped, false);
            }
            player.setItemSlot(slot, createLockMarker());
        }
    }

    private static void maybeShowHud(ServerPlayer player, PlayerLockState state, long gameTime) {
        // Throttles the action bar to once every 20 ticks, about one second.
        if (gameTime < state.nextHudTick()) {
            return;
        }
        state.setNextHudTick(gameTime + 20L);

        if (state.lockedInventorySlots().isEmpty() && !state.offhandLocked() && state.lockedArmorSlots().isEmpty()) {
            long ticksLeft = Math.max(0L, state.nextRollTick() - gameTime);
            // Rounds up to whole seconds: 21 ticks gives (21+19)/20 = 2 s, 20 gives 1 s and 0
            // gives 0 s.
            long secondsLeft = (ticksLeft + 19L) / 20L;
            player.displayClientMessage(Component.literal("SlotJam | Aucun slot bloque | Prochain reroll: " + secondsLeft + "s")
                    .withStyle(ChatFormatting.GRAY), true);
            return;
        }

        // Shown between rolls; rerollLocks shows the same text right after a roll.
        player.displayClientMessage(buildHudText(state, state.nextRollTick() - gameTime), true);
    }

    private static Component buildHudText(PlayerLockState state, long ticksUntilReroll) {
        String hotbar = buildHotbarVisual(state);
        String armor = state.lockedArmorSlots().isEmpty() ? "-" : state.lockedArmorSlots().toString();
        String offhand = state.offhandLocked() ? "LOCK" : "OK";
        // Clamped so a roll time already passed reads 0 s; 600 ticks reads (600+19)/20 = 30 s.
        long safeTicks = Math.max(0L, ticksUntilReroll);
        long secondsLeft = (safeTicks + 19L) / 20L;
        return Component.literal("SlotJam | " + hotbar + " | Armor " + armor + " | Offhand " + offhand + " | Reroll " + secondsLeft + "s")
                .withStyle(ChatFormatting.GOLD);
    }

    /**
     * Covers only indices 0-8; locks {2, 14} render as Hotbar [_][_][X][_][_][_][_][_][_].
     */
    private static String buildHotbarVisual(PlayerLockState state) {
        StringBuilder builder = new StringBuilder("Hotbar ");
        for (int i = 0; i < 9; i++) {
            if (state.lockedInventorySlots().contains(i)) {
                builder.append("[X]");
            } else {
                builder.append("[_]");
            }
        }
        return builder.toString();
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Sets running, removes any leftover markers and resets each online player. The first roll
     * comes one full interval later. nextHudTick 0 makes the HUD show on the next tick.
     */
    public static void start(MinecraftServer server) {
        running = true;
        clearVisualLocks(server);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PlayerLockState state = STATES.computeIfAbsent(player.getUUID(), ignored -> new PlayerLockState());
            state.clear();
            state.setNextRollTick(player.serverLevel().getGameTime() + SlotJamConfig.intervalSeconds * 20L);
            state.setNextHudTick(0L);
            player.displayClientMessage(Component.literal("SlotJam: demarre sans slot bloque.")
                    .withStyle(ChatFormatting.GREEN), false);
        }
    }

    /**
     * Clears lock state only; markers stay in inventories until clearVisualLocks runs, as the
     * dragon handler does right after.
     */
    public static void stopAndClear() {
        running = false;
        for (var entry : STATES.entrySet()) {
            entry.getValue().clear();
        }
    }

    /**
     * Deletes markers, not drops them, from every container slot, the offhand, worn armor and the
     * cursor stack. Lock state is left as it is.
     */
    public static void clearVisualLocks(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Inventory inventory = player.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (isLockMarker(stack)) {
                    inventory.setItem(i, ItemStack.EMPTY);
                }
            }
            ItemStack offhand = player.getOffhandItem();
            if (isLockMarker(offhand)) {
                player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            }

            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
                    ItemStack equipped = player.getItemBySlot(slot);
                    if (isLockMarker(equipped)) {
                        player.setItemSlot(slot, ItemStack.EMPTY);
                    }
                }
            }

            ItemStack carried = player.containerMenu.getCarried();
            if (isLockMarker(carried)) {
                player.containerMenu.setCarried(ItemStack.EMPTY);
            }
        }
    }

    private static ItemStack createLockMarker() {
        // A new stack on each call, so every locked slot holds its own marker.
        ItemStack marker = new ItemStack(Items.BARRIER);
        marker.set(
                DataComponents.CUSTOM_NAME,
                Component.literal(LOCKED_MARKER_NAME).withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
        );
        return marker;
    }

    private static boolean isLockMarker(ItemStack stack) {
        if (stack.isEmpty() || stack.getItem() != Items.BARRIER) {
            return false;
        }

        Component customName = stack.get(DataComponents.CUSTOM_NAME);
        // getString compares plain text, so the red bold style plays no part in matching.
        return customName != null && LOCKED_MARKER_NAME.equals(customName.getString());
    }

    private enum LockKind {
        /**
         * Covers every main inventory index 0-35, not just the hotbar.
         */
        HOTBAR,
        ARMOR,
        OFFHAND
    }

    private static final class LockCandidate {
        private final LockKind kind;
        /**
         * Slot index for HOTBAR and ARMOR; -1 for OFFHAND, which the switch in rerollLocks never
         * reads.
         */
        private final int index;

        private LockCandidate(LockKind kind, int index) {
            this.kind = kind;
            this.index = index;
        }

        static LockCandidate hotbar(int index) {
            return new LockCandidate(LockKind.HOTBAR, index);
        }

        static LockCandidate armor(int index) {
            return new LockCandidate(LockKind.ARMOR, index);
        }

        static LockCandidate offhand() {
            return new LockCandidate(LockKind.OFFHAND, -1);
        }

        String label() {
            return switch (kind) {
                // Index 5 gives "hotbar 5"; index 20 gives "inventaire 20".
                case HOTBAR -> index <= 8 ? "hotbar " + index : "inventaire " + index;
                case ARMOR -> "armure " + index;
                case OFFHAND -> "offhand";
            };
        }
    }

    /**
     * Lets markers exist only where the state says a slot is locked; a marker found anywhere else
     * is deleted, not dropped.
     */
    private static void removeIllicitMarkers(ServerPlayer player, PlayerLockState state) {
        Inventory inventory = player.getInventory();

        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!isLockMarker(stack)) {
                continue;
            }

            // rerollLocks only adds indices 0-35, so a marker at any higher container index is
            // cleared here.
            boolean allowedInInventory = state.lockedInventorySlots().contains(i);
            if (!allowedInInventory) {
                inventory.setItem(i, ItemStack.EMPTY);
            }
        }

        if (!state.offhandLocked() && isLockMarker(player.getOffhandItem())) {
            player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        }

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) {
                continue;
            }

            int idx = switch (slot) {
                case HEAD -> 3;
                case CHEST -> 2;
                case LEGS -> 1;
                case FEET -> 0;
                default -> -1;
            };

            if (idx < 0) {
                continue;
            }

            ItemStack equipped = player.getItemBySlot(slot);
            // A marker is kept on worn armor only if its feet-0 to head-3 index is locked.
            if (isLockMarker(equipped) && !state.lockedArmorSlots().contains(idx)) {
                player.setItemSlot(slot, ItemStack.EMPTY);
            }
        }

        ItemStack carried = player.containerMenu.getCarried();
        // A marker on the cursor is always removed, so it cannot be carried out of its slot
        // through a container screen.
        if (isLockMarker(carried)) {
            player.containerMenu.setCarried(ItemStack.EMPTY);
        }
    }

    private static void showTitle(ServerPlayer player, Component title, Component subtitle) {
        // Timings in ticks: 10 fade in, 50 stay, 20 fade out. They are sent before the text so
        // this title uses them.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 50, 20));
        player.connection.send(new ClientboundSetTitleTextPacket(title));
        player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
    }

    /**
     * A category that is disabled counts as fully locked, so with all three disabled this returns
     * true. Full means 36 main slots, 4 armor slots and the offhand.
     */
    private static boolean isAllConfiguredSlotsLocked(PlayerLockState state) {
        if (SlotJamConfig.affectMainInventory && state.lockedInventorySlots().size() < PLAYER_INVENTORY_SLOT_COUNT) {
            return false;
        }

        if (SlotJamConfig.affectArmorSlots && state.lockedArmorSlots().size() < 4) {
            return false;
        }

        if (SlotJamConfig.affectOffhand && !state.offhandLocked()) {
            return false;
        }

        return true;
    }
}
