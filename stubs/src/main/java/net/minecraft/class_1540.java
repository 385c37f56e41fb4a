// Stand-in for the game's FallingBlockEntity (class_1540): flies by its velocity with gravity and sets its block where it lands.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 state = class_2246.field_10124.method_9564();
    public boolean field_7193 = true;
    public int field_7192;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) { super(type, world); }

    /** spawnFromBlock: the falling block takes the block's place. */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(class_1299.field_6089, world);
        entity.state = state;
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0, 0);
        world.method_8652(pos, state.method_26227().method_15769() ? class_2246.field_10124.method_9564() : class_2246.field_10382.method_9564(), 3);
        world.method_8649(entity);
        return entity;
    }

    @Override protected void method_5693() {}
    @Override protected void method_5749(class_2487 nbt) { field_7192 = nbt.method_10550("Time"); field_7193 = nbt.method_10577("DropItem"); }
    @Override protected void method_5652(class_2487 nbt) { nbt.method_10569("Time", field_7192); nbt.method_10556("DropItem", field_7193); }

    @Override
    public void method_5773() {
        if (state.method_26215()) { method_31472(); return; }
        super.method_5773();
        field_7192++;
        class_243 v = method_18798();
        if (!method_5740()) v = v.method_1031(0, -0.04, 0);
        method_18799(v);
        move(v.field_1352, v.field_1351, v.field_1350);
        class_1937 world = method_37908();
        if (!world.field_9236) {
            class_2338 pos = method_24515();
            if (field_5952) {
                // When the spot is occupied the block just vanishes, whereas the game drops it as
                // an item when DropItem is set.
                if (!world.method_8320(pos).isSolid()) world.method_8652(pos, state, 3);
                method_31472();
            } else if (field_7192 > 600 || method_23318() < world.method_31607()) {
                method_31472();
            }
        }
        method_18799(method_18798().method_1021(0.98));
    }
}
