// Stand-in for Minecraft's NbtIntArray (intermediary class_2495), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value;
    }

    public int size() {
        return value.length;
    }

    public byte getType() {
        return 11;
    }

    public class_2520 copy() {
        return new class_2495(value.clone());
    }

    public String asString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) {
            sb.append(i > 0 ? "," : "").append(value[i]).append("");
        }
        return sb.append(']').toString();
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) {
            out.writeInt(v);
        }
    }

    public boolean equals(Object o) {
        return o instanceof class_2495 other && Arrays.equals(value, other.value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return asString();
    }
}
