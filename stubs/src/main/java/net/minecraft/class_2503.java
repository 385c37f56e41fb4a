// Stand-in for Minecraft's NbtLong (intermediary class_2503), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2503 extends class_2514 {
    private final long value;

    public class_2503(long value) {
        this.value = value;
    }

    /**
     * Builds a new object on every call; the game caches small values.
     */
    public static class_2503 of(long value) {
        return new class_2503(value);
    }

    public byte getType() {
        return 4;
    }

    public Number numberValue() {
        return value;
    }

    public String asString() {
        return value + "L";
    }

    public void write(DataOutput out) throws IOException {
        out.writeLong(value);
    }
}
