// Stand-in for the game's Item (class_1792) and Item.Settings, written for this project.
package net.minecraft;

public class class_1792 {
    public class_1792(class_1793 settings) {}

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    /** Item.Settings */
    public static class class_1793 {
        /** maxCount: stack sizes are not enforced here. */
        public class_1793 method_7889(int count) { return this; }
    }
}
