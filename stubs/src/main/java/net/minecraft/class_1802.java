// Stand-in for the game's Items (class_1802): the vanilla items a player needs here.
package net.minecraft;

/**
 * Only these items are registered; ids of every other vanilla item are absent here, unlike the
 * game.
 */
public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8162 = register("air", new class_1747(class_2246.field_10124, new class_1792.class_1793()));
    public static final class_1792 field_8477 = register("diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8251 = register("compass", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8600 = register("stick", new class_1792(new class_1792.class_1793()));

    static {
        for (String id : new String[]{"stone", "dirt", "grass_block", "cobblestone", "obsidian", "basalt", "blackstone", "magma_block", "glass"})
            register(id, new class_1747(class_7923.field_41175.method_10223(new class_2960("minecraft", id)), new class_1792.class_1793()));
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", id), item);
    }
}
