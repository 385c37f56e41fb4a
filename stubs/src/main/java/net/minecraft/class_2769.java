// Stand-in for the game's block state Property (class_2769), written for this project.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/**
 * Properties compare by identity here, while the game's Property equality compares type and name.
 */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) { this.name = name; this.values = values; }

    public String method_11899() { return name; }
    public List<T> method_11898() { return values; }

    /** parse: the value whose name is the text, if any. */
    public Optional<T> method_11900(String text) {
        for (T v : values) if (method_11901(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }

    /** name: the value as written in a state string. */
    public String method_11901(T value) { return String.valueOf(value); }
}
