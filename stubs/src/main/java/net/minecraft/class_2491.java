// Stand-in for Minecraft's NbtEnd (intermediary class_2491), written for this project.
package net.minecraft;

import java.io.DataOutput;

public final class class_2491 implements class_2520 {
    public static final class_2491 INSTANCE = new class_2491();

    private class_2491() {
    }

    public byte getType() {
        return 0;
    }

    public class_2520 copy() {
        return this;
    }

    public String asString() {
        return "END";
    }

    public void write(DataOutput out) {
    }

    public String toString() {
        return asString();
    }
}
