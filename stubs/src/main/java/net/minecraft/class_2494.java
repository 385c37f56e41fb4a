// Stand-in for Minecraft's NbtFloat (intermediary class_2494), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2494 extends class_2514 {
    private final float value;

    public class_2494(float value) {
        this.value = value;
    }

    public static class_2494 of(float value) {
        return new class_2494(value);
    }

    public byte getType() {
        return 5;
    }

    public Number numberValue() {
        return value;
    }

    public String asString() {
        return value + "f";
    }

    public void write(DataOutput out) throws IOException {
        out.writeFloat(value);
    }
}
