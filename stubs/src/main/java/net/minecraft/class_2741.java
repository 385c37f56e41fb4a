// Stand-in for the game's block state Properties (class_2741), the few the stand-in blocks use.
package net.minecraft;

public final class class_2741 {
    private class_2741() {}

    public static final class_2754<class_2350.class_2351> field_12496 = new class_2754<>("axis", class_2350.class_2351.class);
    public static final class_2758 field_12538 = new class_2758("level", 0, 15);
    public static final class_2758 field_12524 = new class_2758("age", 0, 15);
}
