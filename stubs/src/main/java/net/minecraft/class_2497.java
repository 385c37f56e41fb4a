// Stand-in for Minecraft's NbtInt (intermediary class_2497), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2497 extends class_2514 {
    private final int value;

    public class_2497(int value) {
        this.value = value;
    }

    /**
     * Builds a new object on every call; the game caches small values.
     */
    public static class_2497 of(int value) {
        return new class_2497(value);
    }

    public byte getType() {
        return 3;
    }

    public Number numberValue() {
        return value;
    }

    public String asString() {
        return value + "";
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(value);
    }
}
