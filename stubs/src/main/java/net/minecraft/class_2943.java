// Stand-in for the game's TrackedDataHandlerRegistry (class_2943), written for this project.
package net.minecraft;

public final class class_2943 {
    private class_2943() {}

    public static final class_2941<String> field_13326 = new class_2941<>("string");
    public static final class_2941<Float> field_13320 = new class_2941<>("float");
    public static final class_2941<Integer> field_13327 = new class_2941<>("int");
    public static final class_2941<Boolean> field_13323 = new class_2941<>("boolean");
}
