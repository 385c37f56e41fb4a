// Stand-in for the game's FluidState (class_3610): which fluid a block holds, written for this project.
package net.minecraft;

public class class_3610 {
    public static final class_3610 EMPTY = new class_3610("minecraft:empty");
    private final String fluid;

    public class_3610(String fluid) { this.fluid = fluid; }

    /** isIn */
    public boolean method_15767(class_6862<?> tag) { return tag.members.contains(fluid); }

    public boolean method_15769() { return this == EMPTY; }
}
