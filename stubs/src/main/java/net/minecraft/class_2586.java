// Stand-in for the game's BlockEntity (class_2586), written for this project.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    protected final class_2338 field_11867;
    protected class_1937 field_11863;
    private boolean dirty;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
    }

    public class_2591<?> method_11017() { return type; }
    public class_2338 method_11016() { return field_11867; }
    public class_1937 method_10997() { return field_11863; }
    public void method_31662(class_1937 world) { field_11863 = world; }

    /** writeNbt */
    protected void method_11007(class_2487 nbt) {}
    /** readNbt */
    public void method_11014(class_2487 nbt) {}

    /** createNbt: what the block entity saves. */
    public class_2487 method_38244() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }

    /** markDirty */
    public void method_5431() { dirty = true; }
    public boolean isDirty() { return dirty; }
}
