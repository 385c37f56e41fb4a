// Stand-in for the game's EndPortalBlock (class_2334): an entity standing in it goes to the End (or back).
package net.minecraft;

public class class_2334 extends class_2248 {
    public class_2334(class_4970.class_2251 settings) { super(settings); }

    /**
     * Any touching entity is sent at once, without the shape and can-use-portal checks the game
     * makes.
     */
    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        entity.usePortal(world, "minecraft:the_end");
    }
}
