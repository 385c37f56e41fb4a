// Stand-in for Minecraft's NbtByte (intermediary class_2481), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2481 extends class_2514 {
    private final byte value;

    public class_2481(byte value) {
        this.value = value;
    }

    /**
     * Builds a new object on every call, while the game hands out cached instances.
     */
    public static class_2481 of(byte value) {
        return new class_2481(value);
    }

    public byte getType() {
        return 1;
    }

    public Number numberValue() {
        return value;
    }

    public String asString() {
        return value + "b";
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(value);
    }
}
