// Stand-in for the game's BlockState (class_2680): a block plus its property values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() { return block; }
    public boolean method_26215() { return block.isAir; }
    public boolean method_27852(class_2248 b) { return block == b; }

    /** with: the state with that property set; the property must belong to the block. */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.method_11899() + " on " + this);
        Map<class_2769<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        // A new state is built on every call, where the game returns a shared precomputed one, so
        // stub states must be compared with equals, not ==.
        return new class_2680(block, copy);
    }

    public class_3610 method_26227() { return block.method_9545(this); }

    /** Whether an entity stands on / collides with this block. */
    public boolean isSolid() { return !block.isAir && block.collidable; }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        String id = String.valueOf(class_7923.field_41175.method_10221(block));
        if (values.isEmpty()) return id;
        StringJoiner j = new StringJoiner(",", id + "[", "]");
        values.forEach((p, v) -> j.add(p.method_11899() + "=" + ((class_2769) p).method_11901(v)));
        return j.toString();
    }
}
