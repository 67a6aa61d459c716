// Stand-in for Brigadier's ArgumentType (no registry serves Brigadier): parses one word of the command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Takes a whole word; Brigadier's parse reads a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
