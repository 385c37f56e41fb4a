// Stand-in for the game's SoundEvents (class_3417): the sounds the mod plays, named by their intermediary field where the game's id is not known here.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_15152 = register("entity.generic.explode");
    public static final class_3414 field_14574 = register("sound_14574");
    public static final class_3414 field_14671 = register("sound_14671");
    public static final class_3414 field_14784 = register("sound_14784");

    private static class_3414 register(String id) {
        return class_2378.method_10230(class_7923.field_41172, new class_2960("minecraft", id), new class_3414(new class_2960("minecraft", id)));
    }
}
