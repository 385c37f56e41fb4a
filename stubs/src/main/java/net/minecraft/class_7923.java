// Stand-in for the game's Registries (class_7923), written for this project.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_2248> field_41175 = new class_2378<>("block", new class_2960("minecraft", "air"));
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item", new class_2960("minecraft", "air"));
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>("entity_type", null);
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>("block_entity_type", null);
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>("particle_type", null);
    public static final class_2378<class_3414> field_41172 = new class_2378<>("sound_event", null);

    static {
        // The vanilla content registers itself when these classes load, as the game's bootstrap does.
        class_2246.field_10124.getClass();
        class_1802.field_8162.getClass();
        class_1299.field_6097.getClass();
        class_2398.field_11240.getClass();
        class_3417.field_15152.getClass();
    }
}
