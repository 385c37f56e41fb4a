package bravitro.olegsyp.bravitro.entity;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

/**
 * Мини-физика для падающих обломков ({@link class_1540}).
 * <p>
 * Параболу ведём вручную: запоминаем начальную скорость при спавне,
 * каждый серверный тик гасим ее гравитацией + сопротивлением воздуха и двигаем позицию.
 * При касании твердого блока/пола – явный взрыв с уроном по области и убираем сущность.
 */
public final class ExplosiveDebrisTracker {

    private ExplosiveDebrisTracker() {}

    /** Гравитация за тик. */
    private static final double GRAVITY_PER_TICK = 0.04D;
    /** Сопротивление воздуха (умножаем скорость каждый тик). */
    private static final double AIR_DRAG = 0.98D;
    /** Радиус и сила взрыва при приземлении. */
    private static final double DEBRIS_BLAST_RADIUS = 2.5D;
    private static final float DEBRIS_BLAST_DAMAGE = 4.0f;

    /**
     * Copy-on-write, so tickWorld can remove entries while iterating without
     * ConcurrentModificationException. Every add or remove copies the whole list.
     */
    private static final List<Tracked> ACTIVE = new CopyOnWriteArrayList<>();
    private static volatile boolean registered = false;

    /** Регистрируем серверный тик один раз. */
    public static synchronized void init() {
        // Guards against a second registration, which would advance every tracked entity two steps
        // per tick.
        if (registered) return;
        registered = true;
        ServerTickEvents.END_WORLD_TICK.register(ExplosiveDebrisTracker::tickWorld);
    }

    /** Берем на сопровождение только что созданную сущность с заданной start-velocity. */
    public static void track(class_1540 entity, class_243 initialVelocity) {
        if (entity == null) return;
        // no-gravity чтобы ванильная физика не вмешивалась, мы считаем сами.
        entity.method_5875(true);
        entity.method_18799(class_243.field_1353);
        entity.field_6037 = true;
        // From here on, motion is carried in Tracked and applied by tickWorld only.
        ACTIVE.add(new Tracked(entity, initialVelocity));
    }

    private static void tickWorld(class_3218 world) {
        if (ACTIVE.isEmpty()) return;
        // Iterates a snapshot. Removals inside the loop do not disturb it, and entries added
        // during this tick wait for the next one.
        for (Tracked tracked : ACTIVE) {
            class_1540 entity = tracked.entity;
            if (entity.method_31481()) {
                ACTIVE.remove(tracked);
                continue;
            }
            // сущность в другом мире — обрабатывается в тике своего мира.
            if (entity.method_37908() != world) continue;
            // симулируем начало шага
            class_243 velocity = tracked.velocity.method_1031(0.0D, -GRAVITY_PER_TICK, 0.0D);
            class_243 nextPos = entity.method_19538().method_1019(velocity);

            class_2338 feet = new class_2338(class_3532.method_15357(nextPos.field_1352),
                    class_3532.method_15357(nextPos.field_1351),
                    class_3532.method_15357(nextPos.field_1350));
            // если на след. шаге выходим в твёрдый блок – взрываем сейчас
            boolean grounded = !world.method_8320(feet).method_26215()
                    || !world.method_8320(feet.method_10074()).method_26215()
                    || nextPos.field_1351 <= world.method_31607() + 1;

            if (grounded) {
                // The blast is centred on the current position, not on nextPos.
                explode(world, entity.method_19538());
                entity.method_31472();
                ACTIVE.remove(tracked);
                continue;
            }

            entity.method_5814(nextPos.field_1352, nextPos.field_1351, nextPos.field_1350);
            // сопротивление воздуха
            tracked.velocity = velocity.method_18805(AIR_DRAG, AIR_DRAG, AIR_DRAG);
        }
    }

    private static void explode(class_3218 world, class_243 pos) {
        // Used only to vary the sound pitch between 0.9 and 1.1.
        Random rand = new Random();
        world.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350,
                class_3417.field_15152, class_3419.field_15251,
                1.1F, 0.9F + rand.nextFloat() * 0.2F);
        world.method_14199(class_2398.field_11236, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        world.method_14199(class_2398.field_11237, pos.field_1352, pos.field_1351, pos.field_1350, 8, 0.3D, 0.3D, 0.3D, 0.02D);
        world.method_14199(class_2398.field_11239, pos.field_1352, pos.field_1351, pos.field_1350, 4, 0.2D, 0.2D, 0.2D, 0.05D);

        class_238 blast = new class_238(pos.field_1352 - DEBRIS_BLAST_RADIUS, pos.field_1351 - DEBRIS_BLAST_RADIUS, pos.field_1350 - DEBRIS_BLAST_RADIUS,
                pos.field_1352 + DEBRIS_BLAST_RADIUS, pos.field_1351 + DEBRIS_BLAST_RADIUS, pos.field_1350 + DEBRIS_BLAST_RADIUS);
        // The box is a cube, and the distance check below trims it to a sphere of radius 2.5.
        for (class_1297 e : world.method_8335(null, blast)) {
            double dist = e.method_19538().method_1022(pos);
            if (dist > DEBRIS_BLAST_RADIUS) continue;
            // Linear falloff: at 1.25 blocks, damage is 4.0 * 0.5 = 2.0. Hits of 0.5 or less are
            // skipped, which means anything beyond 2.1875 blocks takes knockback only.
            float falloff = (float) Math.max(0.0D, 1.0D - (dist / DEBRIS_BLAST_RADIUS));
            float dmg = DEBRIS_BLAST_DAMAGE * falloff;
            if (dmg > 0.5f) {
                e.method_5643(world.method_48963().method_48807(null), dmg);
            }
            class_243 away = e.method_19538().method_1020(pos);
            // Clamping the length to 0.5 avoids dividing by zero at the centre. Entities closer
            // than 0.5 get proportionally weaker knockback than 0.8 * falloff.
            double len = Math.max(away.method_1033(), 0.5D);
            class_243 knockback = away.method_1021((0.8D * falloff) / len);
            // The upward component is at least 0.2, so entities level with or above the centre are
            // still lifted.
            e.method_5762(knockback.field_1352, Math.max(knockback.field_1351, 0.2D), knockback.field_1350);
            e.field_6037 = true;
        }
    }

    /** Пара (сущность, текущая скорость). Скорость хранится локально, без записи в entity.velocity. */
    private static final class Tracked {
        final class_1540 entity;
        volatile class_243 velocity;
        Tracked(class_1540 entity, class_243 velocity) {
            this.entity = entity;
            this.velocity = velocity;
        }
    }
}
