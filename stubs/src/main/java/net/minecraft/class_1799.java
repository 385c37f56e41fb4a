// Stand-in for the game's ItemStack (class_1799): an item, a count and NBT with its display name.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() { return item; }
    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public class_2487 method_7969() { return nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    /** setCustomName: stored as display.Name JSON, as the game does. */
    public class_1799 method_7977(class_2561 name) {
        class_2487 display = method_7948().method_10562("display");
        display.method_10582("Name", class_2561.class_2562.method_10867(name));
        method_7948().method_10566("display", display);
        return this;
    }

    @Override public String toString() { return count + " " + item; }
}
