// Stand-in for Brigadier's CommandDispatcher (com.mojang.brigadier), written for this project.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the command tree and runs command lines against it. Arguments are separated by single
 * spaces; at each node the literal named by the next word is tried, otherwise every argument child.
 */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    /**
     * This is the game's wording; Brigadier's own unknown-command message is "Unknown command".
     */
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(
            new LiteralMessage("Unknown or incomplete command, see below for error"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(
            new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses {@code input} (no leading '/') for {@code source} and runs the command it names. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), source, new LinkedHashMap<>(), false);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) {
                throw parse.errors.get(0);
            }
            throw (parse.consumed ? UNKNOWN_ARGUMENT : UNKNOWN_COMMAND).createWithContext(parse.reader);
        }
        if (parse.command == null) {
            throw UNKNOWN_COMMAND.createWithContext(parse.reader);
        }
        // There are no result consumers or forks as in Brigadier; the context holds only source,
        // input and arguments.
        return parse.command.run(new CommandContext<>(source, input, parse.arguments));
    }

    /** How far a command line got: the arguments read, the command where it stopped, and errors there. */
    private record Parse<S>(Map<String, Object> arguments, Command<S> command, StringReader reader,
                            List<CommandSyntaxException> errors, boolean consumed) {
        boolean betterThan(Parse<S> other) {
            if (reader.canRead() != other.reader.canRead()) {
                return !reader.canRead();
            }
            return errors.isEmpty() && !other.errors.isEmpty();
        }
    }

    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
                           boolean consumed) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        Parse<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader childReader = new StringReader(reader);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(childReader, childArguments);
                if (childReader.canRead() && childReader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw EXPECTED_SEPARATOR.createWithContext(childReader);
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            Parse<S> result;
            // Brigadier follows a node's redirect at this point; this stub never does.
            if (childReader.canRead(2)) {
                childReader.skip();
                result = parse(child, childReader, source, childArguments, true);
            } else {
                result = new Parse<>(childArguments, child.getCommand(), childReader, List.of(), true);
            }
            if (best == null || result.betterThan(best)) {
                best = result;
            }
        }
        return best != null ? best : new Parse<>(arguments, node.getCommand(), reader, errors, consumed);
    }
}
