// Stand-in for the game's IntProperty (class_2758), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2758 extends class_2769<Integer> {
    /**
     * Unchecked here; the game rejects a negative min or a max not above min.
     */
    public class_2758(String name, int min, int max) { super(name, range(min, max)); }

    private static List<Integer> range(int min, int max) {
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) values.add(i);
        return values;
    }
}
