// Stand-in for the game's PlayerEntity (class_1657): a named living entity.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final String name;

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }

    /** sendMessage: to chat, or to the action bar when overlay is true. */
    public void method_7353(class_2561 message, boolean overlay) {}
}
