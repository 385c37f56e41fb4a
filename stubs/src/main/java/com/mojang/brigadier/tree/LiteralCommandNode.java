// Stand-in for Brigadier's LiteralCommandNode (com.mojang.brigadier.tree), written for this project.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    /** Steps over the literal, which getRelevantNodes has already matched against the next word. */
    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) {
        // Brigadier checks the word and throws on a mismatch; this only moves the cursor.
        reader.setCursor(reader.getCursor() + literal.length());
    }
}
