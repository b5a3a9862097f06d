// Stand-in for Brigadier's CommandDispatcher, which cannot be had here: a small parser that walks the
// registered tree word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs the command of the last node reached; nothing runs when any word is refused. */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> choices = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split("\\s+")) {
            node = child(choices, word, input);
            if (!node.getRequirement().test(source)) {
                throw new CommandSyntaxException("Permission denied for '" + word + "': " + input);
            }
            arguments.put(node.getName(), node.parse(word));
            choices = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** A literal child named by the word, else the child that reads a value. */
    private ArgumentBuilder<S, ?> child(List<ArgumentBuilder<S, ?>> choices, String word, String input) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> argument = null;
        for (ArgumentBuilder<S, ?> child : choices) {
            if (!(child instanceof LiteralArgumentBuilder)) {
                argument = argument == null ? child : argument;
            } else if (child.getName().equals(word)) {
                return child;
            }
        }
        if (argument == null) {
            throw new CommandSyntaxException("Unknown command at '" + word + "': " + input);
        }
        return argument;
    }
}
