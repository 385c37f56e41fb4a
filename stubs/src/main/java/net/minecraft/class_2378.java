// Stand-in for the game's Registry (class_2378), a plain id <-> value table, written for this project.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getId gives null for an unknown value, where the game's defaulted registries return the default
 * id; registration is never frozen here.
 */
public class class_2378<T> {
    private final String name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_2378(String name, class_2960 defaultId) {
        this.name = name;
        this.defaultId = defaultId;
    }

    /** register: stores the value under the id and hands it back. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate " + registry.name + " id " + id);
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    /** get: the value, or the registry's default (air) for an unknown id when it has one. */
    public T method_10223(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value == null && defaultId != null ? byId.get(defaultId) : value;
    }

    /** getId */
    public class_2960 method_10221(T value) { return ids.get(value); }

    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

}
