// Stand-in for Minecraft's NbtDouble (intermediary class_2489), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2489 extends class_2514 {
    private final double value;

    public class_2489(double value) {
        this.value = value;
    }

    public static class_2489 of(double value) {
        return new class_2489(value);
    }

    public byte getType() {
        return 6;
    }

    public Number numberValue() {
        return value;
    }

    public String asString() {
        return value + "d";
    }

    public void write(DataOutput out) throws IOException {
        out.writeDouble(value);
    }
}
