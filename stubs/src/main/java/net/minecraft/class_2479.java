// Stand-in for Minecraft's NbtByteArray (intermediary class_2479), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class class_2479 implements class_2520 {
    private final byte[] value;

    public class_2479(byte[] value) {
        this.value = value;
    }

    public int size() {
        return value.length;
    }

    public byte getType() {
        return 7;
    }

    public class_2520 copy() {
        return new class_2479(value.clone());
    }

    public String asString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < value.length; i++) {
            // Each element gets a lowercase b here; the game's SNBT writes an uppercase B after
            // byte-array elements.
            sb.append(i > 0 ? "," : "").append(value[i]).append("b");
        }
        return sb.append(']').toString();
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (byte v : value) {
            out.writeByte(v);
        }
    }

    public boolean equals(Object o) {
        return o instanceof class_2479 other && Arrays.equals(value, other.value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return asString();
    }
}
