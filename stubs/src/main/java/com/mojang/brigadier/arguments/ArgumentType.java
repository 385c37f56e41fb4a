// Stand-in for Brigadier's ArgumentType (com.mojang.brigadier.arguments), written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one argument value from the reader, leaving the cursor just after it. */
public interface ArgumentType<T> {
    /**
     * Lacks Brigadier's default listSuggestions and getExamples.
     */
    T parse(StringReader reader) throws CommandSyntaxException;
}
