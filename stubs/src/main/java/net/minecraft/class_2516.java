// Stand-in for Minecraft's NbtShort (intermediary class_2516), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2516 extends class_2514 {
    private final short value;

    public class_2516(short value) {
        this.value = value;
    }

    /**
     * Builds a new object on every call; the game caches small values.
     */
    public static class_2516 of(short value) {
        return new class_2516(value);
    }

    public byte getType() {
        return 2;
    }

    public Number numberValue() {
        return value;
    }

    public String asString() {
        return value + "s";
    }

    public void write(DataOutput out) throws IOException {
        out.writeShort(value);
    }
}
