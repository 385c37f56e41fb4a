// Stand-in for the game's BlockEntity (class_2586), written for this project.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        // Position and state are dropped here, while the game's block entity keeps both and
        // exposes them.
        this.type = type;
    }

    public class_2591<?> method_11017() { return type; }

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

    /** markDirty: chunks are not saved to disk here, so there is nothing to flag. */
    public void method_5431() {}
}
