// Stand-in for the game's WolfEntity (class_1493): sitting flags, a plain wander and breeding.
package net.minecraft;

public class class_1493 extends class_1296 {
    private boolean sitting, inSittingPose;

    public class_1493(class_1299<? extends class_1493> type, class_1937 world) { super(type, world); }

    /** createWolfAttributes */
    public static class_5132.class_5133 method_26897() {
        return new class_5132.class_5133().add("generic.max_health", 8.0).add("generic.movement_speed", 0.3).add("generic.attack_damage", 2.0);
    }

    public boolean method_6172() { return inSittingPose; }
    public void method_24346(boolean b) { sitting = b; inSittingPose = b; }
    public boolean method_24345() { return sitting; }

    /** tick: unless sitting, the wolf walks for 40 ticks of every 100, each time in a new random direction. */
    @Override
    public void method_5773() {
        // A fixed timed walk takes the place of the game's AI goals, so there is no following,
        // attacking or pathfinding.
        if (!method_37908().field_9236 && !sitting && field_6012 % 100 < 40) {
            if (field_6012 % 100 == 0) field_6031 = method_37908().field_9229.method_43057() * 360f;
            double rad = Math.toRadians(field_6031);
            method_18800(-Math.sin(rad) * 0.15, method_18798().field_1351, Math.cos(rad) * 0.15);
        }
        super.method_5773();
    }

    /** createChild: a new wolf. */
    public class_1493 method_6717(class_3218 world, class_1296 mate) {
        return new class_1493(class_1299.field_6055, world);
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 mate) { return method_6717(world, mate); }
}
