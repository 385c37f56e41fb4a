// Stand-in for Minecraft's NbtElement (intermediary class_2520), written for this project.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** The tag id: 0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
    byte getType();

    class_2520 copy();

    /** The value as plain text (a string's own text, SNBT for everything else). */
    String asString();

    /** Writes the payload (no id, no name). */
    void write(DataOutput out) throws IOException;
}
