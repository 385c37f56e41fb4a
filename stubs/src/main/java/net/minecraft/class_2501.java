// Stand-in for Minecraft's NbtLongArray (intermediary class_2501), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class class_2501 implements class_2520 {
    private final long[] value;

    public class_2501(long[] value) {
        this.value = value;
    }

    public long[] getLongArray() {
        return value;
    }

    public int size() {
        return value.length;
    }

    public byte getType() {
        return 12;
    }

    public class_2520 copy() {
        return new class_2501(value.clone());
    }

    public String asString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < value.length; i++) {
            sb.append(i > 0 ? "," : "").append(value[i]).append("L");
        }
        return sb.append(']').toString();
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (long v : value) {
            out.writeLong(v);
        }
    }

    public boolean equals(Object o) {
        return o instanceof class_2501 other && Arrays.equals(value, other.value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return asString();
    }
}
