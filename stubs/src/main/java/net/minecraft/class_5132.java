// Stand-in for the game's DefaultAttributeContainer (class_5132): base attribute values per entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5132 {
    private static final Map<class_1299<?>, class_5133> DEFAULTS = new HashMap<>(Map.of(class_1299.field_6055, class_1493.method_26897()));

    public static void register(class_1299<?> type, class_5133 builder) { DEFAULTS.put(type, builder); }

    /** Max health for a new living entity of the type: its registered value, else 20. */
    public static double maxHealthOf(class_1299<?> type) {
        class_5133 b = DEFAULTS.get(type);
        return b == null ? 20.0 : b.values.getOrDefault("generic.max_health", 20.0);
    }

    /** DefaultAttributeContainer.Builder */
    public static class class_5133 {
        final Map<String, Double> values = new HashMap<>();

        public class_5133 add(String attribute, double base) { values.put(attribute, base); return this; }
    }
}
