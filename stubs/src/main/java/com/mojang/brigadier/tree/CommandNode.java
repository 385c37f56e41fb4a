// Stand-in for Brigadier's CommandNode (com.mojang.brigadier.tree), written for this project.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A node of the command tree: its children, the command run when input ends here, and who may use it. */
public abstract class CommandNode<S> {
    /**
     * Unlike Brigadier's node, there is no redirect, modifier or fork, and parse fills a plain
     * name-to-value map instead of a context builder.
     */
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    /** Reads this node's part of the input, putting an argument's value into {@code arguments}. */
    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** Adds a child; a child of the same name is merged into the one already there. */
    public void addChild(CommandNode<S> node) {
        // Brigadier's addChild throws UnsupportedOperationException for a RootCommandNode; this
        // one accepts it like any other child.
        CommandNode<S> existing = children.get(node.getName());
        if (existing != null) {
            if (node.getCommand() != null) {
                existing.command = node.getCommand();
            }
            for (CommandNode<S> grandchild : node.getChildren()) {
                existing.addChild(grandchild);
            }
            return;
        }
        children.put(node.getName(), node);
        if (node instanceof LiteralCommandNode<S> literal) {
            literals.put(node.getName(), literal);
        } else if (node instanceof ArgumentCommandNode<S, ?> argument) {
            arguments.put(node.getName(), argument);
        }
    }

    /** The literal child named by the next word if there is one, otherwise every argument child. */
    public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader reader) {
        int end = reader.getCursor();
        while (end < reader.getTotalLength() && reader.getString().charAt(end) != ' ') {
            end++;
        }
        LiteralCommandNode<S> literal = literals.get(reader.getString().substring(reader.getCursor(), end));
        return literal != null ? List.of(literal) : arguments.values();
    }
}
