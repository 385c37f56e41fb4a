/*
 * Warns players who hold the zero compass near its target and draws a particle telegraph there.
 * init hooks tick onto the end of the server tick. tick acts on every second tick and checks both
 * hands of each player. For players within a horizontal radius of the target it sends a message
 * through method_7353, then spawnMeteorTelegraph draws three effects at ground height: a fixed
 * circle, shrinking rings and a falling particle column. World time drives their animation. The
 * effects are spawned once per warned player, so two warned players in the same tick spawn them
 * twice.
 */
package bravitro.olegsyp.bravitro.item;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

/**
 * Warns players when they get close to the compass' target point.
 */
public final class ZeroCompassWarningHandler {
    /**
     * Horizontal distance in blocks from the target at which warnings start. Height is not taken
     * into account.
     */
    private static final double WARNING_RADIUS = 24.0;
    private static final int EFFECT_INTERVAL_TICKS = 2;
    private static final double IMPACT_RADIUS = 10.0;
    private static final int BOUNDARY_PARTICLES = 48;
    private static final int RING_COUNT = 3;
    private static final int PARTICLES_PER_RING = 24;
    private static final int PULSE_PERIOD_TICKS = 40;
    private static final double METEOR_START_HEIGHT = 45.0;
    private static final int FALL_PERIOD_TICKS = 60;
    private static final int TRAIL_LENGTH = 5;
    private static final double TRAIL_SPACING_TICKS = 3.0;

    /**
     * The volatile flag, checked inside the synchronized init, means repeated init calls register
     * the tick listener only once.
     */
    private static volatile boolean registered = false;

    private ZeroCompassWarningHandler() {
    }

    public static synchronized void init() {
        if (registered) {
            return;
        }
        registered = true;
        ServerTickEvents.END_SERVER_TICK.register(ZeroCompassWarningHandler::tick);
    }

    private static void tick(MinecraftServer server) {
        // With EFFECT_INTERVAL_TICKS = 2, ticks 0, 2, 4 and so on go ahead and odd ticks return
        // early, which halves the rate of warnings and particles.
        if (server.method_3780() % EFFECT_INTERVAL_TICKS != 0) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            if (!isHoldingZeroCompass(player)) {
                continue;
            }

            double dx = player.method_23317() - ZeroCompassItem.TARGET_X;
            double dz = player.method_23321() - ZeroCompassItem.TARGET_Z;
            // Only X and Z count. A player at (20, 15) is sqrt(400 + 225) = 25 blocks away and is
            // skipped, while one at (12, 16) is 20 blocks away and is warned. The distance is
            // measured from (0, 0) itself, while the particles are centred on (0.5, 0.5).
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
            if (horizontalDistance > WARNING_RADIUS) {
                continue;
            }

            warnPlayer(player);
        }
    }

    private static boolean isHoldingZeroCompass(class_3222 player) {
        class_1799 main = player.method_5998(class_1268.field_5808);
        class_1799 off = player.method_5998(class_1268.field_5810);
        // Either hand qualifies. The test is on the item type only, so any stack whose item is a
        // ZeroCompassItem counts, whatever its NBT.
        return (main.method_7909() instanceof ZeroCompassItem) || (off.method_7909() instanceof ZeroCompassItem);
    }

    private static void warnPlayer(class_3222 player) {
        player.method_7353(
                class_2561.method_43470("Не приближайся!").method_27695(class_124.field_1079, class_124.field_1067),
                true
        );

        spawnMeteorTelegraph(player);
    }

    private static void spawnMeteorTelegraph(class_3222 player) {
        // Particles are spawned only when the player's world is a class_3218. Otherwise the text
        // warning has already gone out and nothing more happens.
        if (!(player.method_37908() instanceof class_3218 world)) {
            return;
        }

        // Adding 0.5 places the effects in the middle of the target block instead of on its
        // corner.
        double centerX = ZeroCompassItem.TARGET_X + 0.5;
        double centerZ = ZeroCompassItem.TARGET_Z + 0.5;
        // groundY is read from the heightmap at the floored centre column. All three effects
        // therefore follow the terrain at the target, not the player's height.
        int groundY = world.method_8624(class_2902.class_2903.field_13202,
                (int) Math.floor(centerX), (int) Math.floor(centerZ));
        long ticks = world.method_8510();

        spawnImpactBoundary(world, centerX, centerZ, groundY);
        spawnConvergingRings(world, centerX, centerZ, groundY, ticks);
        spawnFallingMeteor(world, centerX, centerZ, groundY, ticks);
    }

    private static void spawnImpactBoundary(class_3218 world, double centerX, double centerZ, int groundY) {
        double y = groundY + 0.15;
        for (int i = 0; i < BOUNDARY_PARTICLES; i++) {
            // 48 points spaced 2π/48 apart, 7.5 degrees each, form a fixed circle of radius 10
            // just above the ground.
            double angle = (Math.PI * 2.0 * i) / BOUNDARY_PARTICLES;
            double x = centerX + IMPACT_RADIUS * Math.cos(angle);
            double z = centerZ + IMPACT_RADIUS * Math.sin(angle);
            world.method_14199(class_2398.field_11240, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private static void spawnConvergingRings(class_3218 world, double centerX, double centerZ, int groundY, long ticks) {
        double y = groundY + 0.15;

        for (int ring = 0; ring < RING_COUNT; ring++) {
            // Each ring is offset by 40/3 ≈ 13.33 ticks, so the three rings are spread evenly over
            // the 40-tick pulse. For ticks = 10, ring 1 has phase (23.33 % 40) / 40 ≈ 0.58 and
            // radius 10 × (1 − 0.58) ≈ 4.2. As phase grows, the radius shrinks from 10 towards 0
            // and then jumps back out to 10.
            double offset = ring * (PULSE_PERIOD_TICKS / (double) RING_COUNT);
            double phase = ((ticks + offset) % PULSE_PERIOD_TICKS) / PULSE_PERIOD_TICKS;
            double radius = IMPACT_RADIUS * (1.0 - phase);

            for (int i = 0; i < PARTICLES_PER_RING; i++) {
                double angle = (Math.PI * 2.0 * i) / PARTICLES_PER_RING;
                double x = centerX + radius * Math.cos(angle);
                double z = centerZ + radius * Math.sin(angle);
                world.method_14199(class_2398.field_22246, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    private static void spawnFallingMeteor(class_3218 world, double centerX, double centerZ, int groundY, long ticks) {
        // phase climbs from 0 to 59/60 over each 60-tick cycle. class_3532.method_16436 derives
        // headY from it, between 45 blocks above the ground and 0.3 above it.
        double phase = (ticks % FALL_PERIOD_TICKS) / (double) FALL_PERIOD_TICKS;
        double headY = class_3532.method_16436(phase, groundY + METEOR_START_HEIGHT, groundY + 0.3);

        world.method_14199(class_2398.field_11239, centerX, headY, centerZ, 1, 0.05, 0.05, 0.05, 0.0);
        world.method_14199(class_2398.field_11240, centerX, headY, centerZ, 3, 0.1, 0.1, 0.1, 0.01);

        for (int i = 1; i <= TRAIL_LENGTH; i++) {
            // Each trail point lags the head by 3 ticks, which is 0.05 of the cycle. At phase 0.12
            // the points at 0.07 and 0.02 are drawn, and the third point, at −0.03, stops the
            // loop. The trail is therefore short just after each cycle restarts.
            double trailPhase = phase - i * TRAIL_SPACING_TICKS / FALL_PERIOD_TICKS;
            if (trailPhase < 0.0) {
                break;
            }
            double trailY = class_3532.method_16436(trailPhase, groundY + METEOR_START_HEIGHT, groundY + 0.3);
            world.method_14199(class_2398.field_17430, centerX, trailY, centerZ, 1, 0.08, 0.08, 0.08, 0.0);
        }

        // Only ticks % 60 values of 56 to 59 pass this check, since 55/60 ≈ 0.917. They add a
        // burst spread out at ground level at the end of each fall.
        if (phase > 0.92) {
            world.method_14199(class_2398.field_11239, centerX, groundY + 0.2, centerZ, 6, 0.6, 0.05, 0.6, 0.0);
        }
    }
}
