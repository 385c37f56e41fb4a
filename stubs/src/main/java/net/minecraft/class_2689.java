// Stand-in for the game's StateManager (class_2689): a block's properties and its default state.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2689<O, S> {
    private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

    class_2689(Map<String, class_2769<?>> properties) { this.properties.putAll(properties); }

    /** getProperty: null when the block has no property of that name. */
    public class_2769<?> method_11663(String name) { return properties.get(name); }

    /** StateManager.Builder */
    public static class class_2690<O, S> {
        final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690<O, S> method_11667(class_2769<?>... props) {
            // A repeated name silently replaces the earlier property here; the game's builder
            // throws on duplicates.
            for (class_2769<?> p : props) properties.put(p.method_11899(), p);
            return this;
        }
    }
}
