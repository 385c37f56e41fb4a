// Stand-in for the game's ParticleTypes (class_2398): the particles the mod names.
package net.minecraft;

/**
 * Only these particle types are registered, unlike the game's full set.
 */
public final class class_2398 {
    private class_2398() {}

    public static final class_2400 field_11204 = register("cloud");
    public static final class_2400 field_11221 = register("explosion_emitter");
    public static final class_2400 field_11236 = register("explosion");
    public static final class_2400 field_11237 = register("large_smoke");
    public static final class_2400 field_11239 = register("lava");
    public static final class_2400 field_11240 = register("flame");
    public static final class_2400 field_17430 = register("campfire_cosy_smoke");
    public static final class_2400 field_17431 = register("campfire_signal_smoke");
    public static final class_2400 field_22246 = register("soul_fire_flame");

    private static class_2400 register(String id) {
        return class_2378.method_10230(class_7923.field_41180, new class_2960("minecraft", id), new class_2400());
    }
}
