// Stand-in for Minecraft's NbtCompound (intermediary class_2487), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    /**
     * Keeps insertion order, so keys and written entries follow the order of puts; the game's
     * compound uses a HashMap, which keeps no set order.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public byte getType() {
        return 10;
    }

    public class_2520 copy() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.copy()));
        return copy;
    }

    public class_2520 method_10566(String key, class_2520 element) {
        // A null element is stored here, while the game rejects it with an
        // IllegalArgumentException.
        return entries.put(key, element);
    }

    public void method_10569(String key, int value) {
        entries.put(key, class_2497.of(value));
    }

    public void method_10544(String key, long value) {
        entries.put(key, class_2503.of(value));
    }

    public void method_10548(String key, float value) {
        entries.put(key, class_2494.of(value));
    }

    public void method_10549(String key, double value) {
        entries.put(key, class_2489.of(value));
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, class_2481.of((byte) (value ? 1 : 0)));
    }

    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    private class_2514 number(String key) {
        return entries.get(key) instanceof class_2514 n ? n : null;
    }

    public int method_10550(String key) {
        class_2514 n = number(key);
        return n == null ? 0 : n.intValue();
    }

    public long method_10537(String key) {
        class_2514 n = number(key);
        return n == null ? 0L : n.longValue();
    }

    public float method_10583(String key) {
        class_2514 n = number(key);
        return n == null ? 0f : n.floatValue();
    }

    public double method_10574(String key) {
        class_2514 n = number(key);
        return n == null ? 0.0 : n.doubleValue();
    }

    public boolean method_10577(String key) {
        class_2514 n = number(key);
        return n != null && n.byteValue() != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.asString() : "";
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int elementType) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.getHeldType() == elementType)) {
            return list;
        }
        return new class_2499();
    }

    public long[] method_10565(String key) {
        return entries.get(key) instanceof class_2501 a ? a.getLongArray() : new long[0];
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** True when the key holds a tag of that id; 99 matches any number (ids 1-6). */
    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        if (e == null) {
            return false;
        }
        return e.getType() == type || (type == 99 && e instanceof class_2514);
    }

    public class_2520 get(String key) {
        return entries.get(key);
    }

    public class_2520 remove(String key) {
        return entries.remove(key);
    }

    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().getType());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    public String asString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : class_2519.quote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    public int hashCode() {
        return entries.hashCode();
    }

    public String toString() {
        return asString();
    }
}
