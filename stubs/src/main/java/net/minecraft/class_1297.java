// Stand-in for the game's Entity (class_1297): position, velocity, age, fire, removal, NBT hooks, data tracker.
package net.minecraft;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected final class_2945 field_6011;
    public int field_6012;
    public boolean field_6037, field_6007, field_5960, field_5985, field_5952;
    public double field_6014, field_6036, field_5969;
    public float field_6031, field_5965;
    public int portalCooldown;
    private final class_1299<?> type;
    private class_1937 world;
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private final int id = NEXT_ID.incrementAndGet();
    private class_5529 removalReason;
    private boolean noGravity, invulnerable, silent;
    private int fireTicks = -1;

    /**
     * The position starts at the origin because this constructor sets none.
     */
    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.field_6011 = new class_2945(this);
        method_5693();
    }

    /** initDataTracker */
    protected abstract void method_5693();
    /** readCustomDataFromNbt */
    protected abstract void method_5749(class_2487 nbt);
    /** writeCustomDataToNbt */
    protected abstract void method_5652(class_2487 nbt);

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public int method_5628() { return id; }
    public class_2561 method_5477() { return type.method_5897(); }

    /** tick: the base entity only burns. */
    public void method_5773() {
        if (fireTicks > 0) {
            if (fireTicks % 20 == 0) method_5643(world.method_48963().method_48807(null), 1.0f);
            fireTicks--;
        }
    }

    public void method_20803(int ticks) { fireTicks = ticks; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public float method_36454() { return field_6031; }
    public float method_36455() { return field_5965; }

    /** getYaw(tickDelta) */
    public float method_5705(float tickDelta) { return field_6031; }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    /** refreshPositionAndAngles */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        field_6014 = x; field_6036 = y; field_5969 = z;
        field_6031 = yaw; field_5965 = pitch;
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    public void method_5762(double vx, double vy, double vz) { velocity = velocity.method_1031(vx, vy, vz); }

    public void method_5875(boolean b) { noGravity = b; }
    public boolean method_5740() { return noGravity; }
    public void method_5684(boolean b) { invulnerable = b; }
    public boolean method_5655() { return invulnerable; }
    public void method_5803(boolean b) { silent = b; }

    public class_238 method_5829() {
        float w = type.field_18070.field_18067 / 2, h = type.field_18070.field_18068;
        return new class_238(x - w, y, z - w, x + w, y + h, z + w);
    }

    /** damage: plain entities take none. */
    public boolean method_5643(class_1282 source, float amount) { return false; }

    /** remove */
    public void method_5650(class_5529 reason) { if (removalReason == null) removalReason = reason; }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public boolean method_31481() { return removalReason != null; }

    /**
     * The render limit is a fixed 64 blocks for every entity, whereas the game scales it by the
     * size of the bounding box.
     */
    public boolean method_5640(double distance) { return distance < 64 * 64; }
    public boolean method_31746() { return false; }

    /** Moves by the offset; lands on the first solid block below when falling (no side collisions). */
    protected void move(double dx, double dy, double dz) {
        double nx = x + dx, ny = y + dy, nz = z + dz;
        field_5952 = false;
        if (!field_5960 && dy < 0) {
            int bx = class_3532.method_15357(nx), bz = class_3532.method_15357(nz);
            for (int by = (int) Math.ceil(y) - 1; by >= class_3532.method_15357(ny); by--) {
                if (world.method_8320(new class_2338(bx, by, bz)).isSolid()) {
                    ny = by + 1;
                    field_5952 = true;
                    velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
                    break;
                }
            }
        }
        method_5814(nx, ny, nz);
    }

    /** Standing in a portal: off to that dimension, or back to the overworld from it, then a cooldown. */
    public void usePortal(class_1937 from, String dimension) {
        if (from instanceof class_3218 server && portalCooldown == 0) {
            portalCooldown = 300;
            method_5731(server.method_8503().getWorld(dimension.equals(server.dimension()) ? "minecraft:overworld" : dimension));
        }
    }

    /** moveToWorld: takes the entity to the ground of another world at the same x/z. */
    public class_1297 method_5731(class_3218 destination) {
        world.data.entities.remove(this);
        world = destination;
        method_5814(x, destination.method_8624(class_2902.class_2903.field_13202, class_3532.method_15357(x), class_3532.method_15357(z)), z);
        velocity = class_243.field_1353;
        destination.method_8649(this);
        return this;
    }

    /** writeNbt: the entity's place and state, then its own data. */
    public class_2487 method_5647(class_2487 nbt) {
        // Position, motion and angles go under separate PosX to Pitch keys, whereas the game
        // stores them as Pos, Motion and Rotation lists.
        nbt.method_10582("id", String.valueOf(class_7923.field_41177.method_10221(type)));
        nbt.method_10549("PosX", x); nbt.method_10549("PosY", y); nbt.method_10549("PosZ", z);
        nbt.method_10549("MotionX", velocity.field_1352); nbt.method_10549("MotionY", velocity.field_1351); nbt.method_10549("MotionZ", velocity.field_1350);
        nbt.method_10548("Yaw", field_6031); nbt.method_10548("Pitch", field_5965);
        nbt.method_10569("Fire", fireTicks); nbt.method_10569("Age", field_6012);
        nbt.method_10556("NoGravity", noGravity);
        method_5652(nbt);
        return nbt;
    }

    /** readNbt */
    public void method_5651(class_2487 nbt) {
        method_5808(nbt.method_10574("PosX"), nbt.method_10574("PosY"), nbt.method_10574("PosZ"), nbt.method_10583("Yaw"), nbt.method_10583("Pitch"));
        method_18800(nbt.method_10574("MotionX"), nbt.method_10574("MotionY"), nbt.method_10574("MotionZ"));
        fireTicks = nbt.method_10550("Fire");
        field_6012 = nbt.method_10550("Age");
        noGravity = nbt.method_10577("NoGravity");
        method_5749(nbt);
    }

    /** Entity.RemovalReason */
    public enum class_5529 { field_26998, field_26999, field_27000, field_27001 }
}
