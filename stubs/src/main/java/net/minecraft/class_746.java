// Stand-in for the game's ClientPlayerEntity (class_746): the local player as the client sees it.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_638 world, String name) { super(world, name); }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Printed, not shown in HUD or chat.
        System.out.println((overlay ? "[Action bar] " : "[Chat] ") + message.getString());
    }
}
