/*
 * Builds the /slotjam command tree, gated to sources with permission level 2. Each leaf either
 * reports state, calls SlotJamMod's start or stop helpers, or writes one SlotJamConfig static
 * field, saves it with SlotJamConfigIO.save() and echoes the new value. The menu subcommand prints
 * clickable chat buttons that run these same subcommands with precomputed arguments, so each click
 * re-enters this tree and its argument ranges.
 */
package fr.ralravel.slotjam;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

public final class SlotJamCommands {
    private SlotJamCommands() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> registerRoot() {
        // The requires check sits on the root node, so every subcommand below inherits it and
        // sources under level 2 cannot run any of them.
        return Commands.literal("slotjam")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("show")
                        .executes(ctx -> {
                            showConfig(ctx.getSource());
                            // Returning 1 reports a single success to Brigadier; every leaf in
                            // this tree returns 1.
                            return 1;
                        }))
                .then(Commands.literal("menu")
                        .executes(ctx -> {
                            showMenu(ctx.getSource());
                            return 1;
                        }))
                .then(Commands.literal("start")
                        .executes(ctx -> {
                            SlotJamMod.start(ctx.getSource().getServer());
                            // The true flag also broadcasts the feedback to other operators;
                            // showConfig and showMenu pass false so their lines reach only the
                            // caller.
                            ctx.getSource().sendSuccess(() -> Component.literal("SlotJam: demarre."), true);
                            return 1;
                        }))
                .then(Commands.literal("stop")
                        .executes(ctx -> {
                            // stopAndClear runs before clearVisualLocks; unlike reset, stop leaves
                            // SlotJamConfig and its saved file untouched.
                            SlotJamMod.stopAndClear();
                            SlotJamMod.clearVisualLocks(ctx.getSource().getServer());
                            ctx.getSource().sendSuccess(() -> Component.literal("SlotJam: arrete et verrous effaces."), true);
                            return 1;
                        }))
                .then(Commands.literal("reset")
                        .executes(ctx -> {
                            // Reset repeats the two stop steps, then restores defaults; save()
                            // must come after resetDefaults() so the file receives the default
                            // values rather than the previous ones.
                            SlotJamMod.stopAndClear();
                            SlotJamMod.clearVisualLocks(ctx.getSource().getServer());
                            SlotJamConfig.resetDefaults();
                            SlotJamConfigIO.save();
                            ctx.getSource().sendSuccess(() -> Component.literal("SlotJam: slots + config reset (valeurs par defaut)."), true);
                            return 1;
                        }))
                .then(Commands.literal("interval")
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 3600))
                                .executes(ctx -> {
                                    // The argument parser enforces 1..3600, so out-of-range input
                                    // fails before this lambda runs and the value needs no further
                                    // check here.
                                    SlotJamConfig.intervalSeconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                    SlotJamConfigIO.save();
                                    ctx.getSource().sendSuccess(() -> Component.literal("SlotJam: interval = " + SlotJamConfig.intervalSeconds + "s"), true);
                                    return 1;
                                })))
                .then(Commands.literal("count")
                        .then(Commands.argument("slots", IntegerArgumentType.integer(0, 36))
                                .executes(ctx -> {
                                    // Bounded 0..36 by the parser, and 0 is accepted; showMenu
                                    // clamps its buttons to the same range.
                                    SlotJamConfig.lockedInventorySlotsPerRoll = IntegerArgumentType.getInteger(ctx, "slots");
                                    SlotJamConfigIO.save();
                                    ctx.getSource().sendSuccess(() -> Component.literal("SlotJam: slots inventaire bloques/roll = " + SlotJamConfig.lockedInventorySlotsPerRoll), true);
                                    return 1;
                                })))
                .then(Commands.literal("armorCount")
                        .then(Commands.argument("slots", IntegerArgumentType.integer(0, 4))
                                .executes(ctx -> {
                                    // Bounded 0..4 by the parser, mirrored by the armor clamps in
                                    // showMenu.
                                    SlotJamConfig.lockedArmorSlotsPerRoll = IntegerArgumentType.getInteger(ctx, "slots");
                                    SlotJamConfigIO.save();
                                    ctx.getSource().sendSuccess(() -> Component.literal("SlotJam: armor slots bloques/roll = " + SlotJamConfig.lockedArmorSlotsPerRoll), true);
                                    return 1;
                                })))
                .then(Commands.literal("mainInventory")
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    // The echoed text reads the field back after assignment, so it
                                    // shows what was stored and saved.
                                    SlotJamConfig.affectMainInventory = BoolArgumentType.getBool(ctx, "enabled");
                                    SlotJamConfigIO.save();
                                    ctx.getSource().sendSuccess(() -> Component.literal("SlotJam: inventaire (hotbar + principal) = " + SlotJamConfig.affectMainInventory), true);
                                    return 1;
                                })))
                .then(Commands.literal("armor")
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    SlotJamConfig.affectArmorSlots = BoolArgumentType.getBool(ctx, "enabled");
                                    SlotJamConfigIO.save();
                                    ctx.getSource().sendSuccess(() -> Component.literal("SlotJam: armor slots = " + SlotJamConfig.affectArmorSlots), true);
                                    return 1;
                                })))
                .then(Commands.literal("offhand")
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    SlotJamConfig.affectOffhand = BoolArgumentType.getBool(ctx, "enabled");
                                    SlotJamConfigIO.save();
                                    ctx.getSource().sendSuccess(() -> Component.literal("SlotJam: offhand = " + SlotJamConfig.affectOffhand), true);
                                    return 1;
                                })));
    }

    /**
     * Prints one line per setting, only to the caller; each line reads the static fields when the
     * command runs, and running comes from SlotJamMod rather than from the config.
     */
    private static void showConfig(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("SlotJam config:"), false);
        source.sendSuccess(() -> Component.literal(" - interval: " + SlotJamConfig.intervalSeconds + "s"), false);
        source.sendSuccess(() -> Component.literal(" - running: " + SlotJamMod.isRunning()), false);
        source.sendSuccess(() -> Component.literal(" - inventaire (hotbar + principal): " + SlotJamConfig.affectMainInventory), false);
        source.sendSuccess(() -> Component.literal(" - armor: " + SlotJamConfig.affectArmorSlots), false);
        source.sendSuccess(() -> Component.literal(" - offhand: " + SlotJamConfig.affectOffhand), false);
        source.sendSuccess(() -> Component.literal(" - inventaire slots/roll: " + SlotJamConfig.lockedInventorySlotsPerRoll), false);
        source.sendSuccess(() -> Component.literal(" - armor slots/roll: " + SlotJamConfig.lockedArmorSlotsPerRoll), false);
    }

    /**
     * Each button's command text is built when the menu prints, so an old menu clicked after
     * another change sends its stale target value instead of stepping from the current one.
     */
    private static void showMenu(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("=== SlotJam Menu ==="), false);
        source.sendSuccess(() -> Component.literal("Clique les boutons ci-dessous:"), false);
        source.sendSuccess(() -> button("[Show config]", "/slotjam show", "Afficher la config"), false);
        source.sendSuccess(() -> button("[Start]", "/slotjam start", "Demarrer le systeme"), false);
        source.sendSuccess(() -> button("[Stop]", "/slotjam stop", "Arreter le systeme"), false);
        source.sendSuccess(() -> button("[Reset]", "/slotjam reset", "Reset slots + config"), false);
        // Clamped to the argument range so the generated command always parses: with
        // intervalSeconds at 3598, +5 gives min(3600, 3603) = 3600; at 3 seconds, the -5 button
        // gives max(1, -2) = 1.
        source.sendSuccess(() -> button("[+5s interval]", "/slotjam interval " + Math.min(3600, SlotJamConfig.intervalSeconds + 5), "Augmenter interval"), false);
        source.sendSuccess(() -> button("[-5s interval]", "/slotjam interval " + Math.max(1, SlotJamConfig.intervalSeconds - 5), "Diminuer interval"), false);
        // Same clamping against 0..36: at 36 the + button resends 36, and at 0 the - button
        // resends 0.
        source.sendSuccess(() -> button("[+1 inventory count]", "/slotjam count " + Math.min(36, SlotJamConfig.lockedInventorySlotsPerRoll + 1), "Augmenter slots inventaire/roll"), false);
        source.sendSuccess(() -> button("[-1 inventory count]", "/slotjam count " + Math.max(0, SlotJamConfig.lockedInventorySlotsPerRoll - 1), "Diminuer slots inventaire/roll"), false);
        source.sendSuccess(() -> button("[+1 armor count]", "/slotjam armorCount " + Math.min(4, SlotJamConfig.lockedArmorSlotsPerRoll + 1), "Augmenter slots armure/roll"), false);
        source.sendSuccess(() -> button("[-1 armor count]", "/slotjam armorCount " + Math.max(0, SlotJamConfig.lockedArmorSlotsPerRoll - 1), "Diminuer slots armure/roll"), false);
        // Toggle buttons send the negation of the current value: with affectMainInventory true the
        // label shows true and the command sends false.
        source.sendSuccess(() -> button("[Toggle mainInventory: " + SlotJamConfig.affectMainInventory + "]", "/slotjam mainInventory " + (!SlotJamConfig.affectMainInventory), "Activer/desactiver inventaire principal"), false);
        source.sendSuccess(() -> button("[Toggle armor: " + SlotJamConfig.affectArmorSlots + "]", "/slotjam armor " + (!SlotJamConfig.affectArmorSlots), "Activer/desactiver armure"), false);
        source.sendSuccess(() -> button("[Toggle offhand: " + SlotJamConfig.affectOffhand + "]", "/slotjam offhand " + (!SlotJamConfig.affectOffhand), "Activer/desactiver seconde main"), false);
    }

    /**
     * Builds underlined text that runs command when clicked, as if the clicker had typed it, so
     * the permission check applies again; hovering shows hoverText followed by the command.
     */
    private static MutableComponent button(String label, String command, String hoverText) {
        return Component.literal(label).withStyle(style -> style
                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(hoverText + "\n" + command)))
                .withUnderlined(true));
    }
}
