// Stand-in for Brigadier's CommandContext (com.mojang.brigadier.context), written for this project.
package com.mojang.brigadier.context;

import java.util.Map;

/** What a command sees when it runs: its source, the whole input and the parsed arguments by name. */
public class CommandContext<S> {
    /**
     * Brigadier's map also boxes byte, short and char; here asking for those classes fails the
     * type check.
     */
    private static final Map<Class<?>, Class<?>> BOXES = Map.of(int.class, Integer.class, float.class, Float.class,
            double.class, Double.class, boolean.class, Boolean.class, long.class, Long.class);

    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object value = arguments.get(name);
        if (!BOXES.getOrDefault(clazz, clazz).isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + value.getClass().getSimpleName() + ", not " + clazz);
        }
        return (V) value;
    }
}
