// Stand-in for the game's NetherPortalBlock (class_2423): an entity standing in it goes to the Nether (or back).
package net.minecraft;

public class class_2423 extends class_2248 {
    public class_2423(class_4970.class_2251 settings) { super(settings); }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(class_2741.field_12496); }

    /**
     * Sends the entity at once, with no portal delay or can-use-portal check as in the game.
     */
    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        entity.usePortal(world, "minecraft:the_nether");
    }
}
