// Stand-in for the game's EntityType (class_1299): a factory, spawn group and size, registered by id.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player", null, class_1311.field_17715, class_4048.method_18385(0.6f, 1.8f));
    public static final class_1299<class_1493> field_6055 = register("wolf", class_1493::new, class_1311.field_6294, class_4048.method_18385(0.6f, 0.85f));
    public static final class_1299<class_1540> field_6089 = register("falling_block", class_1540::new, class_1311.field_17715, class_4048.method_18385(0.98f, 0.98f));

    private final class_4049<T> factory;
    public final class_4048 field_18070;

    /**
     * The spawn group is discarded here, whereas the game's EntityType keeps it.
     */
    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.field_18070 = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_4049<T> factory, class_1311 group, class_4048 size) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", id), new class_1299<>(factory, group, size));
    }

    /** create: a new entity of this type in the world, or null when the type cannot be made. */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }

    /** getName */
    public class_2561 method_5897() { return class_2561.method_43470(String.valueOf(class_7923.field_41177.method_10221(this))); }

    /** EntityType.EntityFactory */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
