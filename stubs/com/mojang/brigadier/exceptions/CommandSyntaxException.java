// Stand-in for Brigadier's CommandSyntaxException, which cannot be had here: a refused command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
