/*
 * Computes a needle value pointing toward the world origin (0, 0) from the holder's position. call
 * falls back to the local player and its world, turns the bearing and the holder's yaw into
 * fractions of a turn, and eases a stored wobble toward their difference once per game tick.
 * Because wobble and lastUpdateTick live on the instance, every stack served by one provider
 * shares one needle.
 */
package bravitro.client.item;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.class_6395;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class ZeroCompassAngleProvider implements class_6395 {

    private double wobble;
    /**
     * Starts at -1 so the very first call, even at tick 0, performs an update.
     */
    private long lastUpdateTick = -1L;

    public float call(class_1799 stack, class_638 world, class_1309 entity, int seed) {
        class_1309 holder = entity;
        class_310 client = class_310.method_1551();

        // With no entity the local player is used; with neither, 0 is returned.
        if (holder == null) {
            if (client.field_1724 == null) return 0.0f;
            holder = client.field_1724;
        }

        // The holder's own world is used only when it is a class_638; otherwise 0 is returned.
        if (world == null) {
            if (!(holder.method_37908() instanceof class_638)) return 0.0f;
            world = (class_638) holder.method_37908();
        }

        // Direction towards world origin (0, 0)
        double dx = 0.0 - holder.method_23317();
        double dz = 0.0 - holder.method_23321();
        // Dividing by a full turn (2π) puts the bearing in turns, like the yaw below after its
        // division by 360, so subtracting them gives the angle relative to where the holder faces.
        double angleToTarget = class_3532.method_15349(dz, dx) / (Math.PI * 2) - 0.25;

        double entityYaw = holder instanceof class_746 player ?
                player.method_5705(1.0f) :
                holder.method_36454();
        entityYaw /= 360.0;

        double targetRotation = angleToTarget - entityYaw;

        // Without a client world the tick stays 0, so after one update the wobble stops moving.
        long currentTick = client.field_1687 != null ? client.field_1687.method_8510() : 0;
        if (currentTick != lastUpdateTick) {
            lastUpdateTick = currentTick;

            // Move halfway towards the target each tick along the shortest way round
            double delta = class_3532.method_15385(targetRotation - wobble + 0.5) - 0.5;
            wobble += delta * 0.5;
        }

        return class_3532.method_22450((float) wobble);
    }

    public float unclampedCall(class_1799 stack, @Nullable class_638 world,
                               @Nullable class_1309 entity, int seed) {
        return 0.0f;
    }
}
