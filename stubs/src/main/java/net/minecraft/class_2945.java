// Stand-in for the game's DataTracker (class_2945): an entity's synced values, by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final class_1297 owner;
    private final Map<Integer, Object> values = new HashMap<>();

    public class_2945(class_1297 owner) { this.owner = owner; }

    /** registerData: ids count up per entity class, after those of its superclasses. */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        // Each class counts from 0 on its own, superclasses not consulted, so a subclass's first
        // key reuses id 0; the game starts after the superclass's ids.
        int id = NEXT_IDS.merge(entityClass, 1, Integer::sum) - 1;
        return new class_2940<>(id, handler);
    }

    /** startTracking */
    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + " in " + owner);
        values.put(key.id(), value);
    }

    /** set */
    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Data value id not registered: " + key.id());
        values.put(key.id(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Data value id not registered: " + key.id());
        return (T) values.get(key.id());
    }
}
