// Stand-in for Minecraft's NbtString (intermediary class_2519), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {
        if (value == null) {
            throw new NullPointerException("Null string not allowed");
        }
        return new class_2519(value);
    }

    public byte getType() {
        return 8;
    }

    public class_2520 copy() {
        return this;
    }

    public String asString() {
        return value;
    }

    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    /** SNBT quoting: double quotes, with backslash and quote escaped. */
    public static String quote(String s) {
        // Always uses double quotes here; the game uses single quotes when a double quote comes
        // first in the text, and escapes only the quote it chose.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public boolean equals(Object o) {
        return o instanceof class_2519 other && value.equals(other.value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return quote(value);
    }
}
