// Stand-in for the game's Blocks (class_2246): the vanilla blocks the mod and a player here use.
package net.minecraft;

/**
 * Only these blocks exist, all with default settings apart from air and no-collision blocks, so
 * hardness, sounds and light of the game's blocks are missing.
 */
public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637().method_9634(), true));
    public static final class_2248 field_9987 = register("bedrock", plain());
    public static final class_2248 field_10340 = register("stone", plain());
    public static final class_2248 field_10566 = register("dirt", plain());
    public static final class_2248 field_10219 = register("grass_block", plain());
    public static final class_2248 field_10445 = register("cobblestone", plain());
    public static final class_2248 field_10033 = register("glass", plain());
    public static final class_2248 field_10540 = register("obsidian", plain());
    public static final class_2248 field_10092 = register("magma_block", plain());
    public static final class_2248 field_22091 = register("basalt", new class_2465(class_4970.class_2251.method_9637()));
    public static final class_2248 field_23869 = register("blackstone", plain());
    public static final class_2248 field_23880 = register("gilded_blackstone", plain());
    public static final class_2248 field_10431 = register("oak_log", new class_2465(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10036 = register("fire", new class_2248(class_4970.class_2251.method_9637().method_9634()));
    public static final class_2248 field_10382 = register("water", new class_2404("minecraft:water"));
    public static final class_2248 field_10164 = register("lava", new class_2404("minecraft:lava"));
    public static final class_2248 field_10316 = register("nether_portal", new class_2423(class_4970.class_2251.method_9637().method_9634()));
    public static final class_2248 field_10027 = register("end_portal", new class_2334(class_4970.class_2251.method_9637().method_9634()));

    private static class_2248 plain() { return new class_2248(class_4970.class_2251.method_9637()); }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", id), block);
    }
}
