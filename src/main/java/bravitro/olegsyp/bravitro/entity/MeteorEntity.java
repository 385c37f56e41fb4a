package bravitro.olegsyp.bravitro.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1540;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

import bravitro.olegsyp.bravitro.Bravitro;
import bravitro.olegsyp.bravitro.block.ModBlocks;
import bravitro.olegsyp.bravitro.utils.LitematicaSchematicReader;

/**
 * Летящий метеорит: летит от точки появления к цели, оставляя дымный хвост и искры.
 *
 * Вокруг метеорита кружит небольшой эскорт из обломков (не более {@link #MAX_ESCORT_DEBRIS}),
 * а во время полёта от него постепенно отрываются мелкие обломки.
 *
 * При ударе эскорт разлетается, выбивается кратер, а схема из литематики ставится на его дно
 * с частичным разлётом блоков. В мягком режиме кратера нет — схема опускается на поверхность.
 *
 * Задержку, длительность полёта и угол пикирования задаёт {@link #launch}.
 */
public class MeteorEntity extends class_1297 {

    private static final class_2940<String> SCHEMATIC_NAME =
            class_2945.method_12791(MeteorEntity.class, class_2943.field_13326);
    private static final class_2940<Float> VISUAL_SCALE =
            class_2945.method_12791(MeteorEntity.class, class_2943.field_13320);

    private static final int MAX_ESCORT_DEBRIS = 8;
    private static final double AVG_CRUISE_SPEED_PER_TICK = 2.6;
    private static final double MAX_SPAWN_DISTANCE = 500.0;
    private static final double MIN_SPAWN_DISTANCE = 40.0;
    private static final double EASE_POWER = 2.0;
    // Радиус пре-загрузки чанков вдоль коридора полёта (вокруг каждого корридорного чанка).
    private static final int FLIGHT_CHUNK_LOAD_RADIUS = 2;
    // Каждые N тиков поддерживаем загрузку коридора (тикеты expire через 40 тиков).
    private static final int FLIGHT_TICKET_RENEW_INTERVAL = 5;
    // Шаг (в блоках) по оси XZ при сэмплировании коридора полёта.
    private static final double FLIGHT_CORRIDOR_STEP_BLOCKS = 8.0;

    // Тикет, удерживающий чанки коридора принудительно загруженными, пока метеорит летит.
    // Срок жизни тикета — 40 тиков.
    private static final class_3230<class_1923> FLIGHT_PATH_TICKET =
            class_3230.method_20628(
                    "bravitro_meteor_path",
                    Comparator.comparingLong(class_1923::method_8324),
                    40);

    private int delayTicks = 0;
    private int flightDurationTicks = 120;
    private long flightStartGameTime = -1L;
    private class_243 spawnPos = null;
    private class_243 targetPos = null;
    /**
     * Чанки вдоль пути полёта от spawn до target. Пересчитываются при создании
     * и при чтении из NBT.
     */
    private List<class_1923> flightCorridorChunks = Collections.emptyList();
    private double currentSpeed = 1.0;
    private float  impactRadius = 6.0f;
    private float  impactDamage = 40.0f;
    private double scatterChance = 0.18;
    /** Множитель скорости разлёта обломков при ударе. 1.0 = стандарт, меньше — медленнее. */
    private double scatterSpeed = 1.0;
    private boolean impacted = false;
    private boolean escortSpawned = false;
    /** Мягкий режим: не разрушает грунт, а опускает схему на поверхность (метеорит не горит). */
    private boolean gentle = false;
    /** Ставить в центр ядро из горячего адского сплава (в мягком режиме). */
    private boolean includeAlloyCore = false;
    /**
     * Бесструктурный режим: блоки приземления не повторяют схему, а пакуются в случайную
     * «шарообразную» кучу заданного радиуса ({@link #structurelessRadius}). Имеет смысл
     * только в паре с {@link #gentle}.
     */
    private boolean structureless = false;
    /** Радиус (в блоках) случайной кучи в бесструктурном режиме. */
    private int structurelessRadius = 3;

    /** Доля блоков, разлетающихся физическими обломками при мягком приземлении; остальные ставятся сразу. */
    private static final double GENTLE_SCATTER_CHANCE = 0.4;

    // Параметры динамического взрыва (см. explodeCrater).
    private static final double EXPLOSION_MIN_RADIUS = 10.0;
    private static final double EXPLOSION_RADIUS_MULTIPLIER = 1.7;
    private static final int    EXPLOSION_MAX_RADIUS = 40;

    private final List<EscortChunk> escortChunks = new ArrayList<>();
    private final List<class_2338>  escortRelPositions = new ArrayList<>();
    private final Random trailRandom = new Random();
    private final Random shedRandom  = new Random();

    // ── Постепенный отрыв обломков во время полёта ──
    private int shedDebrisSpawned = 0;
    private static final int MAX_SHED_DEBRIS = 26;
    // Лениво кэшированная оболочка «валуна» — чтобы не собирать её каждый тик.
    private List<class_2338> shedShellCache = null;

    public MeteorEntity(class_1299<? extends MeteorEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.field_5985 = true;
    }

    @Override
    protected void method_5693() {
        // Name and scale are tracked data, so clients receive them. The defaults are an empty name
        // and scale 1.
        this.field_6011.method_12784(SCHEMATIC_NAME, "");
        this.field_6011.method_12784(VISUAL_SCALE, 1.0f);
    }

    /**
     * Null is stored as "", and every schematic path treats "" as having no schematic.
     */
    public void  setSchematicName(String n) { this.field_6011.method_12778(SCHEMATIC_NAME, n == null ? "" : n); }
    public String getSchematicName()        { return this.field_6011.method_12789(SCHEMATIC_NAME); }
    public void  setImpactRadius(float r)   { this.impactRadius = r; }
    public void  setImpactDamage(float d)   { this.impactDamage = d; }
    public void  setScatterChance(double p) { this.scatterChance = p; }
    /**
     * Floored at 0.05, so the scatter never stops entirely.
     */
    public void  setScatterSpeed(double sp) { this.scatterSpeed = Math.max(0.05, sp); }
    public void  setGentle(boolean g)       { this.gentle = g; }
    public boolean isGentle()               { return gentle; }
    public void  setIncludeAlloyCore(boolean b) { this.includeAlloyCore = b; }
    public boolean isIncludeAlloyCore()         { return includeAlloyCore; }
    public void  setStructureless(boolean b)    { this.structureless = b; }
    public boolean isStructureless()            { return structureless; }
    /**
     * Clamped to 1–12 blocks.
     */
    public void  setStructurelessRadius(int r)  { this.structurelessRadius = Math.max(1, Math.min(12, r)); }
    public int   getStructurelessRadius()       { return structurelessRadius; }
    public double getScatterSpeed()            { return scatterSpeed; }
    public void setVisualScale(float s)     {
        // Floored at 0.2.
        this.field_6011.method_12778(VISUAL_SCALE, Math.max(0.2f, s));
    }
    public float getVisualScale()            { return this.field_6011.method_12789(VISUAL_SCALE); }
    public void setDelay(int t)             { this.delayTicks = Math.max(0, t); }
    public void setFlightDurationTicks(int ticks) {
        this.flightDurationTicks = Math.max(10, ticks);
    }
    public int getFlightDurationTicks() { return this.flightDurationTicks; }

    /**
     * Returns 0 during the delay and before the first flight tick. Otherwise it is
     * elapsed/duration clamped to [0, 1]; for example, 60 of 120 ticks gives 0.5.
     */
    public float getFlightProgress() {
        if (delayTicks > 0 || flightStartGameTime < 0 || method_37908() == null) return 0f;
        long elapsed = method_37908().method_8510() - flightStartGameTime;
        return (float) class_3532.method_15350((double) elapsed / flightDurationTicks, 0.0, 1.0);
    }

    public static MeteorEntity launch(class_3218 world, class_2338 target,
                                      String schematicName, int delayTicks, int flightSeconds) {
        return launch(world, target, schematicName, delayTicks, flightSeconds, -1.0);
    }

    public static MeteorEntity launch(class_3218 world, class_2338 target,
                                      String schematicName, int delayTicks, int flightSeconds,
                                      double diveAngleDeg) {
        MeteorEntity meteor = new MeteorEntity(ModEntities.METEOR, world);
        meteor.setSchematicName(schematicName);
        meteor.setDelay(delayTicks);
        // Seconds are converted at 20 ticks each, with a minimum of 10 ticks, so 0 s gives a
        // half-second flight.
        int flightTicks = Math.max(10, flightSeconds * 20);
        meteor.setFlightDurationTicks(flightTicks);

        Random rand = new Random();
        // A negative angle, such as the -1 passed by the short overload, picks a random dive of
        // 40–70°.
        double angleDeg = diveAngleDeg >= 0 ? diveAngleDeg : (40.0 + rand.nextDouble() * 30.0);
        // X and z move to the block centre; y stays at the block bottom.
        class_243 targetCenter = new class_243(target.method_10263() + 0.5, target.method_10264(),
                target.method_10260() + 0.5);
        class_243 spawn = computeSpawnPosition(world, targetCenter, flightTicks, angleDeg, rand);

        meteor.spawnPos = spawn;
        meteor.targetPos = targetCenter;
        // Сэмплируем коридор сразу при создании и сразу форсируем загрузку его чанков.
        meteor.flightCorridorChunks = buildFlightCorridor(spawn, targetCenter);
        // The chunks are ticketed before the entity is added, so the whole path is loaded from the
        // first tick.
        forceLoadCorridor(world, meteor.flightCorridorChunks);
        meteor.method_5808(spawn.field_1352, spawn.field_1351, spawn.field_1350, 0f, 0f);
        world.method_8649(meteor);
        return meteor;
    }

    /** Возвращает список уникальных чанков, по которым проходит прямая spawn → target. */
    private static List<class_1923> buildFlightCorridor(class_243 spawn, class_243 target) {
        double dx = target.field_1352 - spawn.field_1352;
        double dy = target.field_1351 - spawn.field_1351;
        double dz = target.field_1350 - spawn.field_1350;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Sampling every 8 blocks is half a chunk. A path of 312 blocks gives 39 steps and 40
        // samples, both ends included. The minimum of 1 step means spawn equal to target still
        // yields one chunk.
        int steps = Math.max(1, (int) Math.ceil(dist / FLIGHT_CORRIDOR_STEP_BLOCKS));
        List<class_1923> corridor = new ArrayList<>();
        class_1923 last = null;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            double x = spawn.field_1352 + dx * t;
            // Y не нужен: чанк определяется по X/Z.
            double z = spawn.field_1350 + dz * t;
            // Flooring before >> 4 makes this a floor division by 16 for negatives too: x = -1
            // gives chunk -1, and x = 15.9 gives chunk 0.
            class_1923 pos = new class_1923((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
            // Only consecutive repeats are dropped. A straight line never returns to a chunk it
            // has left, so the list stays unique.
            if (!pos.equals(last)) {
                corridor.add(pos);
                last = pos;
            }
        }
        return corridor;
    }

    /** Форсирует загрузку всех чанков коридора с радиусом FLIGHT_CHUNK_LOAD_RADIUS вокруг каждого. */
    private static void forceLoadCorridor(class_3218 world, List<class_1923> corridor) {
        for (class_1923 pos : corridor) {
            world.method_14178().method_17297(FLIGHT_PATH_TICKET, pos,
                    FLIGHT_CHUNK_LOAD_RADIUS, pos);
        }
    }

    /**
     * Spawn distance is the flight ticks times 2.6, clamped to 40–500 blocks, then split by the
     * dive angle. Example: 6 s gives 120 ticks and 312 blocks, which at 45° is about 220.6
     * horizontal and 220.6 up. 200 ticks would give 520, which is cut to 500. 10 ticks give 26,
     * which is raised to 40.
     */
    private static class_243 computeSpawnPosition(class_3218 world, class_243 target,
                                                  int flightTicks, double diveAngleDeg, Random rand) {
        double totalDistance = class_3532.method_15350(flightTicks * AVG_CRUISE_SPEED_PER_TICK,
                MIN_SPAWN_DISTANCE, MAX_SPAWN_DISTANCE);
        double pitchRad = Math.toRadians(diveAngleDeg);
        double horizDist = totalDistance * Math.cos(pitchRad);
        double vertDist  = totalDistance * Math.sin(pitchRad);
        double compassAngle = rand.nextDouble() * Math.PI * 2.0;
        double dx = Math.cos(compassAngle) * horizDist;
        double dz = Math.sin(compassAngle) * horizDist;
        double spawnY = target.field_1351 + vertDist;
        double maxY = world.method_31600() - 8;
        // The height is capped 8 blocks below the world top, but the horizontal offset is not
        // recomputed, so a capped meteor flies a shallower path than the requested angle.
        if (spawnY > maxY) spawnY = maxY;
        return new class_243(target.field_1352 + dx, spawnY, target.field_1350 + dz);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Impact runs on the tick the ground check fires, and removal happens on the next tick. A
        // meteor loaded with Impacted set is removed without impacting again.
        if (impacted) {
            method_31472();
            return;
        }

        if (delayTicks > 0) {
            delayTicks--;
            // Velocity is zeroed on every waiting tick so the meteor hangs at its spawn point.
            this.method_18799(class_243.field_1353);
            this.field_6037 = true;
            // The corridor tickets are renewed while waiting too, so a delay longer than their
            // 40 ticks does not let the spawn chunk unload.
            if (!method_37908().field_9236) {
                maintainFlightChunkLoading((class_3218) method_37908());
            }
            return;
        }

        // The start is stamped in world game time on the first tick after the delay. It is saved,
        // so a reloaded meteor resumes at the same progress. A value of -1 means not started.
        if (flightStartGameTime < 0) {
            flightStartGameTime = method_37908().method_8510();
        }

        if (!method_37908().field_9236 && !escortSpawned) {
            escortSpawned = true;
            spawnEscortDebris((class_3218) method_37908());
        }

        double prevTrailX = method_23317();
        double prevTrailY = method_23318();
        double prevTrailZ = method_23321();

        // Позицию считаем напрямую из прогресса полёта.
        class_243 newPos = computeCurrentFlightPosition();
        // currentSpeed is the distance moved this tick. The trail sample count and the rumble
        // strength both scale from it.
        currentSpeed = newPos.method_1022(new class_243(prevTrailX, prevTrailY, prevTrailZ));
        method_5814(newPos.field_1352, newPos.field_1351, newPos.field_1350);
        this.field_6007 = true;

        if (!method_37908().field_9236) {
            class_3218 world = (class_3218) method_37908();
            spawnTrail(world, prevTrailX, prevTrailY, prevTrailZ);
            updateEscortFormation();
            // Поддерживаем загрузку всех чанков коридора полёта.
            maintainFlightChunkLoading(world);
            maybeShedDebris(world);
            // Rumble packets go out every 4 ticks and the flight sounds every 15.
            if (field_6012 % 4 == 0) {
                notifyNearbyPlayersOfRumble(world);
            }
            if (field_6012 % 15 == 0) {
                world.method_8396(null, method_24515(),
                        class_3417.field_14671, class_3419.field_15251, 5.0f, 0.1f);
                world.method_8396(null, method_24515(),
                        class_3417.field_14784, class_3419.field_15251, 3.0f, 0.1f);
            }
        }

        // Удар: блок под метеоритом, дно мира либо окончание полёта.
        class_2338 feet = method_24515();
        // A non-air block at the feet or just below counts as ground. The last two conditions end
        // the flight near the world bottom or once progress reaches 1, even if nothing solid was
        // hit. Only the server decides the impact: a client's copy has no delay, spawn, target or
        // duration of its own, and is removed when the server removes the meteor.
        boolean hitGround = !method_37908().method_8320(feet).method_26215()
                || !method_37908().method_8320(feet.method_10074()).method_26215()
                || method_23318() <= method_37908().method_31607() + 1
                || getFlightProgress() >= 1.0f;
        if (hitGround && !method_37908().field_9236) {
            impacted = true;
            impact((class_3218) method_37908());
        }
    }

    /**
     * Position comes from elapsed game time, not from integrating velocity, so it carries over
     * reloads and lag. With EASE_POWER 2 the path follows t², so at half time it has covered a
     * quarter of the way. Over 312 blocks in 120 ticks the first tick moves about 0.02 blocks and
     * the last about 5.2.
     */
    private class_243 computeCurrentFlightPosition() {
        if (spawnPos == null || targetPos == null) {
            // Without a saved spawn and target, the meteor drops 1 block per tick until a ground
            // check fires.
            return new class_243(method_23317(), method_23318() - 1.0, method_23321());
        }
        float t = getFlightProgress();
        double eased = Math.pow(t, EASE_POWER);
        double x = spawnPos.field_1352 + (targetPos.field_1352 - spawnPos.field_1352) * eased;
        double y = spawnPos.field_1351 + (targetPos.field_1351 - spawnPos.field_1351) * eased;
        double z = spawnPos.field_1350 + (targetPos.field_1350 - spawnPos.field_1350) * eased;
        return new class_243(x, y, z);
    }

    /**
     * Каждые FLIGHT_TICKET_RENEW_INTERVAL тиков подкрепляет тикет на чанках коридора.
     */
    private void maintainFlightChunkLoading(class_3218 world) {
        // Tickets last 40 ticks, and renewing every 5 refreshes them long before they lapse, so
        // corridor chunks stay loaded for the whole delay and flight. Each corridor chunk loads a
        // radius-2 square around itself.
        if (field_6012 % FLIGHT_TICKET_RENEW_INTERVAL != 0) return;
        if (flightCorridorChunks.isEmpty()) return;
        forceLoadCorridor(world, flightCorridorChunks);
    }

    /**
     * Во время полёта метеорит постепенно «отрывает» небольшие обломки от своей оболочки
     * и отпускает их лететь самостоятельно. Шанс отрыва растёт к концу полёта.
     *
     * Обломки берутся из оболочки-сферы («валуна») вокруг центра метеорита.
     */
    private void maybeShedDebris(class_3218 world) {
        if (shedDebrisSpawned >= MAX_SHED_DEBRIS) return;
        float progress = getFlightProgress();
        // 1% в самом начале, 7% к концу полёта.
        double chancePerTick = 0.01 + 0.06 * progress;
        if (shedRandom.nextDouble() >= chancePerTick) return;

        // The shell uses the same radius, seed and shape parameters as scatterCapsuleShell, so
        // shed pieces come from the same boulder outline.
        if (shedShellCache == null) {
            // Оболочку кэшируем один раз: её не нужно пересобирать каждый тик.
            int radius = resolveCapsuleRadius();
            if (radius <= 0) return;
            long shapeSeed = LitematicaSchematicReader.getShapeSeed(getSchematicName());
            shedShellCache = LitematicaSchematicReader.buildIrregularSphereShell(radius, 2.0f, shapeSeed, 0.35);
            if (shedShellCache.isEmpty()) return;
        }

        class_2338 rel = shedShellCache.get(shedRandom.nextInt(shedShellCache.size()));
        // Позицию ставим в мировых координатах с учётом визуального масштаба.
        float scale = getVisualScale();
        class_2338 worldPos = new class_2338(
                (int) Math.floor(method_23317() + rel.method_10263() * scale),
                (int) Math.floor(method_23318() + rel.method_10264() * scale),
                (int) Math.floor(method_23321() + rel.method_10260() * scale));
        class_2680[] palette = LitematicaSchematicReader.getCrustPalette();
        class_2680 state = palette[shedRandom.nextInt(palette.length)];
        class_1540 chunk = class_1540.method_40005(world, worldPos, state);
        if (chunk == null) return;

        // Разлёт обломков — наружу от центра корпуса (в сторону своей позиции в оболочке).
        double dx = rel.method_10263();
        double dy = rel.method_10264();
        double dz = rel.method_10260();
        // The 0.5 floor avoids dividing by zero for a (0,0,0) offset. The kick is 0.25–0.6 blocks
        // per tick, and the vertical part is floored at -0.1 so shards never shoot steeply down.
        double len = Math.max(Math.sqrt(dx * dx + dy * dy + dz * dz), 0.5);
        double kick = 0.25 + shedRandom.nextDouble() * 0.35;
        chunk.method_18800(dx / len * kick, Math.max(dy / len * kick, -0.1), dz / len * kick);
        chunk.field_6037 = true;
        chunk.field_7193 = false;
        // nextInt(40) gives 0–39, so the value spans 40–79 ticks.
        chunk.method_20803(40 + shedRandom.nextInt(40));
        shedDebrisSpawned++;
    }

    private void spawnTrail(class_3218 world, double prevX, double prevY, double prevZ) {
        // At least 2 samples. At 5 blocks per tick, ceil(7.5) gives 8 samples, which fill the gap
        // so the trail has no holes.
        int steps = Math.max(2, (int) Math.ceil(currentSpeed * 1.5));
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            double x = prevX + (method_23317() - prevX) * t;
            double y = prevY + (method_23318() - prevY) * t;
            double z = prevZ + (method_23321() - prevZ) * t;
            world.method_14199(class_2398.field_11237, x, y, z, 2, 0.16, 0.16, 0.16, 0.01);
            world.method_14199(class_2398.field_11240, x, y, z, 3, 0.22, 0.22, 0.22, 0.02);
            if (trailRandom.nextFloat() < 0.35f) {
                world.method_14199(class_2398.field_11239, x, y, z, 1, 0.12, 0.12, 0.12, 0.0);
            }
            if (trailRandom.nextFloat() < 0.2f) {
                world.method_14199(class_2398.field_17431, x, y, z, 1, 0.3, 0.3, 0.3, 0.0);
            }
        }
    }

    /** Создаёт небольшой эскорт обломков из оболочки схемы, кружащих вокруг метеорита в полёте. */
    private void spawnEscortDebris(class_3218 world) {
        String name = getSchematicName();
        if (name == null || name.isEmpty()) return;
        try {
            LitematicaSchematicReader.Schematic schematic = LitematicaSchematicReader.load(name);
            List<class_2338> crust = schematic.getCrustShell();
            if (crust.isEmpty()) return;

            // The shuffle and the rolls are seeded from the entity id with different multipliers,
            // so they use separate streams. A given id always picks the same crust positions.
            Collections.shuffle(crust, new Random(this.method_5628() * 97L + 17L));
            class_2680[] palette = LitematicaSchematicReader.getCrustPalette();
            Random rand = new Random(this.method_5628() * 131L + 5L);

            // The escort size is crust/40, at least 4 and at most 8: 200 crust blocks give 5, and
            // 1000 give 8. A crust of 2 blocks still yields only 2, because the loop also stops at
            // the crust size.
            int count = Math.min(MAX_ESCORT_DEBRIS, Math.max(4, crust.size() / 40));
            class_2338 spawnPos = method_24515();
            for (int i = 0; i < count && i < crust.size(); i++) {
                class_2338 rel = crust.get(i);
                class_2680 state = palette[rand.nextInt(palette.length)];
                class_1540 chunk = class_1540.method_40005(world, spawnPos, state);
                if (chunk == null) continue;
                chunk.field_7193 = false;
                // Gravity is switched off here, and back on in releaseEscortDebris, because
                // updateEscortFormation places these pieces directly every tick.
                chunk.method_5875(true);
                chunk.method_5684(true);
                chunk.method_5803(true);
                double radius = 0.8 + rand.nextDouble() * 1.2;
                double angle  = rand.nextDouble() * Math.PI * 2.0;
                double angularSpeed = 4.0 + rand.nextDouble() * 8.0;
                double verticalPhase = rand.nextDouble() * Math.PI * 2.0;
                escortChunks.add(new EscortChunk(chunk, radius, angle, angularSpeed, verticalPhase));
                // escortRelPositions is filled only when a falling block was created, so it stays
                // parallel to escortChunks.
                escortRelPositions.add(rel);
            }
        } catch (Exception ex) {
            Bravitro.LOGGER.warn("Не удалось создать эскорт-обломки метеорита '{}': {}", name, ex.getMessage());
        }
    }

    private void updateEscortFormation() {
        if (escortChunks.isEmpty()) return;
        // Орбиту эскорта масштабируем по текущему визуальному размеру метеорита.
        float scale = getVisualScale();
        for (EscortChunk chunk : escortChunks) {
            class_1540 entity = chunk.entity;
            if (entity.method_31481()) continue;

            // angularSpeed is in degrees per tick (4–12°), so one orbit takes 30–90 ticks. The
            // vertical bob uses age × 0.15, which gives a period of about 42 ticks and an
            // amplitude of 0.35 blocks times the scale.
            chunk.angle += Math.toRadians(chunk.angularSpeed);

            double ox = Math.cos(chunk.angle) * chunk.radius * scale;
            double oz = Math.sin(chunk.angle) * chunk.radius * scale;
            double oy = Math.sin(field_6012 * 0.15 + chunk.verticalPhase) * 0.35 * scale;

            entity.method_5814(method_23317() + ox, method_23318() + oy, method_23321() + oz);
            // Velocity is cleared every tick so the piece does not drift away from the set
            // position between updates.
            entity.method_18799(class_243.field_1353);
            entity.field_6037 = true;
        }
    }

    private void releaseEscortDebris(class_3218 world, class_2338 center) {
        if (escortChunks.isEmpty()) return;
        // Game time is mixed into the seed, so two impacts from the same id scatter differently.
        Random rand = new Random(this.method_5628() * 197L + world.method_8510());
        for (EscortChunk chunk : escortChunks) {
            class_1540 entity = chunk.entity;
            if (entity.method_31481()) continue;
            entity.method_5875(false);
            double dx = entity.method_23317() - (center.method_10263() + 0.5);
            double dz = entity.method_23321() - (center.method_10260() + 0.5);
            double len = Math.max(Math.sqrt(dx * dx + dz * dz), 0.5);
            // Начальный разлёт в блоках/тик растёт с impactRadius и scatterSpeed,
            // как и в scatterCapsuleShell.
            double speed = (0.5 + rand.nextDouble() * 0.6) * Math.max(impactRadius / 6.0, 1.0) * scatterSpeed;
            entity.method_18800(dx / len * speed, 0.4 + rand.nextDouble() * 0.5, dz / len * speed);
            entity.field_6037 = true;
            entity.method_20803(60);
        }
        // escortRelPositions is not cleared here, because placeSchematic still reads it later in
        // the same impact.
        escortChunks.clear();
    }

    // ── Логика удара ──

    private void impact(class_3218 world) {
        class_2338 center = method_24515();
        Random rand = new Random(this.method_5628() * 31L + world.method_8510());

        // Мягкий метеорит: не разрушает грунт, а просто опускает схему на поверхность,
        // как будто игрок её вручную поставил.
        if (gentle) {
            impactGently(world, center, rand);
            return;
        }

        // The order matters. The crater is carved first so the debris and the schematic spawn into
        // open space, and so findCraterFloor searches the finished hole. Escort release comes
        // before the shell scatter.
        explodeCrater(world, center, rand);
        releaseEscortDebris(world, center);
        scatterCapsuleShell(world, center, rand);
        damageAndKnockbackNearby(world, center);
        igniteArea(world, center, rand);

        class_2338 craterFloor = findCraterFloor(world, center);
        placeSchematic(world, craterFloor, rand);

        notifyNearbyPlayersOfImpact(world, center);
        world.method_8396(null, center, class_3417.field_15152,
                class_3419.field_15251, 4.0f, 0.85f);
        world.method_14199(class_2398.field_11221, center.method_10263() + 0.5,
                center.method_10264() + 0.5, center.method_10260() + 0.5, 1, 0, 0, 0, 0);
    }

    /**
     * Мягкое приземление: без огня, кратера и урона. Эскорт-обломки пропадают, схема
     * ставится на поверхность, а часть её блоков разлетается физическими обломками.
     *
     * Если метеорит {@code structureless}, блоки не повторяют схему, а пакуются
     * в случайную «шарообразную» кучу радиусом {@link #structurelessRadius}.
     */
    private void impactGently(class_3218 world, class_2338 center, Random rand) {
        discardEscortDebrisGently();
        class_2338 floor = findGroundFloor(world, center);
        if (structureless) {
            placeStructurelessGently(world, floor, rand);
        } else {
            placeSchematicGently(world, floor, rand);
        }
        // Лёгкое оповещение игроков поблизости.
        notifyNearbyPlayersOfGentleLanding(world, center);
        world.method_8396(null, center, class_3417.field_14574,
                class_3419.field_15254, 1.5f, 0.7f);
        world.method_14199(class_2398.field_11204, center.method_10263() + 0.5,
                center.method_10264() + 0.5, center.method_10260() + 0.5, 12, 0.4, 0.2, 0.4, 0.02);
    }

    /** При мягком ударе эскорт просто пропадает (без брызг и разлёта). */
    private void discardEscortDebrisGently() {
        if (escortChunks.isEmpty()) return;
        for (EscortChunk chunk : escortChunks) {
            if (chunk.entity != null && !chunk.entity.method_31481()) {
                // Pieces are removed outright, with no velocity or scatter.
                chunk.entity.method_31472();
            }
        }
        escortChunks.clear();
    }

    /** Ищет первый твёрдый блок под центром (не глубже 16 блоков) и возвращает позицию над ним. */
    private class_2338 findGroundFloor(class_3218 world, class_2338 center) {
        // Searches at most 16 blocks down and never the bottom layer. Returns the block above the
        // first non-air block, or minY if the column is empty.
        int minY = Math.max(world.method_31607() + 1, center.method_10264() - 16);
        for (int y = center.method_10264(); y >= minY; y--) {
            class_2338 pos = new class_2338(center.method_10263(), y, center.method_10260());
            if (!world.method_8320(pos).method_26215()) {
                return pos.method_10084();
            }
        }
        return new class_2338(center.method_10263(), minY, center.method_10260());
    }

    private void placeSchematicGently(class_3218 world, class_2338 center, Random rand) {
        String name = getSchematicName();
        if (name == null || name.isEmpty()) return;
        try {
            LitematicaSchematicReader.Schematic schematic = LitematicaSchematicReader.load(name);
            class_2680 alloyCore = includeAlloyCore
                    ? ModBlocks.INFERNAL_ALLOY_HOT.method_9564()
                    : null;
            schematic.placeAndScatterGently(world, center, rand,
                    GENTLE_SCATTER_CHANCE, impactRadius, scatterSpeed, alloyCore);
        } catch (Exception ex) {
            Bravitro.LOGGER.error("Не удалось разместить схему мини-метеорита '{}': {}", name, ex.getMessage());
        }
    }

    /**
     * Бесструктурное приземление: вместо повторения схемы пакуем блоки в шарообразную
     * кучу радиусом {@link #structurelessRadius}, центр которой стоит на radius блоков выше
     * поверхности. Часть блоков ставится сразу, часть разлетается физическими сущностями.
     * Если {@link #includeAlloyCore} — в центр ставится блок горячего сплава.
     */
    private void placeStructurelessGently(class_3218 world, class_2338 floor, Random rand) {
        int radius = structurelessRadius;
        // Seeded from the entity id, so one id always produces the same pile shape.
        long shapeSeed = this.method_5628() * 1_000_003L + 424242L;
        List<class_2338> shape = LitematicaSchematicReader.buildIrregularSphereShell(
                radius, radius + 2.0f, shapeSeed, 0.3);
        if (shape.isEmpty()) return;

        // The ball centre is raised by radius blocks so the lower shell sits on the floor.
        class_2338 ballCenter = floor.method_10086(radius);
        class_2680[] palette = LitematicaSchematicReader.getCrustPalette();

        // Горячее ядро — прямо в центр кучи.
        if (includeAlloyCore) {
            world.method_8652(ballCenter, ModBlocks.INFERNAL_ALLOY_HOT.method_9564(), 3);
        }

        for (class_2338 rel : shape) {
            class_2338 worldPos = ballCenter.method_10081(rel);
            class_2680 state = palette[rand.nextInt(palette.length)];
            // ~40% блоков падают физическими сущностями, остальные — встают сразу.
            if (rand.nextDouble() < GENTLE_SCATTER_CHANCE) {
                scatterGentleBlock(world, worldPos, state, ballCenter, rand);
            } else {
                world.method_8652(worldPos, state, 3);
            }
        }
    }

    /** Выпускает блок падающей сущностью наружу от центра; если не вышло — просто ставит блок. */
    private void scatterGentleBlock(class_3218 world, class_2338 worldPos, class_2680 state,
                                    class_2338 center, Random rand) {
        class_1540 debris = class_1540.method_40005(world, worldPos, state);
        // If no falling block could be made, the block is placed directly, so none is lost.
        if (debris == null) {
            world.method_8652(worldPos, state, 3);
            return;
        }
        double dx = worldPos.method_10263() + 0.5 - center.method_10263();
        double dy = worldPos.method_10264() + 0.5 - center.method_10264();
        double dz = worldPos.method_10260() + 0.5 - center.method_10260();
        double len = Math.max(Math.sqrt(dx * dx + dy * dy + dz * dz), 0.5);
        // Speed is (0.25–0.55) × scatterSpeed. The vertical part is then at least 0.12 plus up to
        // 0.1, so lower blocks still pop upward.
        double speed = (0.25 + rand.nextDouble() * 0.3) * scatterSpeed;
        double vx = dx / len * speed;
        double vy = Math.max(dy / len * speed, 0.12) + rand.nextDouble() * 0.1;
        double vz = dz / len * speed;
        debris.method_18800(vx, vy, vz);
        debris.field_6037 = true;
        debris.field_7193 = false;
    }

    /** Уведомляет игроков в радиусе 32 блоков о мягком приземлении слабым толчком. */
    private void notifyNearbyPlayersOfGentleLanding(class_3218 world, class_2338 center) {
        // Unlike the full impact, only players within 32 blocks are told, and the strength is
        // fixed at 2.0.
        for (class_3222 player : world.method_18456()) {
            if (player.method_24515().method_19771(center, 32.0)) {
                class_2540 buf = PacketByteBufs.create();
                buf.writeDouble(center.method_10263() + 0.5);
                buf.writeDouble(center.method_10264() + 0.5);
                buf.writeDouble(center.method_10260() + 0.5);
                buf.writeFloat(2.0f); // очень малое «сотрясение» — только эхо удара о грунт
                ServerPlayNetworking.send(player, Bravitro.METEOR_IMPACT_PACKET, buf);
            }
        }
    }

    /**
     * Динамическая воронка: радиус минимум 10 блоков, масштабируется от {@code impactRadius}
     * (×1.7), не больше 40. До 0.8 радиуса всё вырезается, ближе к границе блоки
     * выгрызаются с убывающим шансом. Разлёт обломков делает {@link #scatterCapsuleShell}.
     */
    private void explodeCrater(class_3218 world, class_2338 center, Random rand) {
        // The radius is round(max(10, impactRadius × 1.7)) clamped to 40. The lower clamp of 5
        // never applies because the floor is already 10. impactRadius 6 gives 10, 20 gives 34, and
        // 30 gives 51, cut to 40. At 40 the loop checks 81³, about 531,000 positions.
        int radius = clampRadius((int) Math.round(Math.max(EXPLOSION_MIN_RADIUS,
                impactRadius * EXPLOSION_RADIUS_MULTIPLIER)), 5, EXPLOSION_MAX_RADIUS);
        double radiusSq = (double) radius * radius;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    double distSq = dx * dx + dy * dy + dz * dz;
                    if (distSq > radiusSq) continue;
                    // Ближе 0.8 радиуса блок вырезается всегда; дальше шанс линейно
                    // падает до нуля у самой границы.
                    double norm = Math.sqrt(distSq) / radius;
                    // Past 0.8 of the radius a block is carved with probability (1 − norm)/0.2:
                    // 50% at 0.9 and 0% at the edge.
                    if (norm > 0.8 && rand.nextDouble() > (1.0 - norm) / 0.2) continue;
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    // The two lowest world layers are never carved. Air and field_9987 blocks are
                    // skipped.
                    if (pos.method_10264() <= world.method_31607() + 1) continue;
                    class_2680 existing = world.method_8320(pos);
                    if (existing.method_26215() || existing.method_27852(class_2246.field_9987)) continue;
                    // Дальше 0.55 радиуса часть блоков заменяем «обгоревшими», остальное — воздух.
                    if (norm > 0.55 && rand.nextFloat() < 0.45f) {
                        world.method_8652(pos, scorchedCraterPalette(rand), 3);
                    } else {
                        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                    }
                }
            }
        }
    }

    /** Палитра «обгоревших» блоков для краёв воронки. */
    private static class_2680 scorchedCraterPalette(Random rand) {
        class_2680[] palette = {
                class_2246.field_10092.method_9564(),
                class_2246.field_23869.method_9564(),
                class_2246.field_22091.method_9564(),
                class_2246.field_10540.method_9564(),
        };
        return palette[rand.nextInt(palette.length)];
    }

    private static int clampRadius(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private class_2338 findCraterFloor(class_3218 world, class_2338 center) {
        // This must use the same formula as explodeCrater so the search reaches past the bottom of
        // the hole; it goes radius + 5 below the centre. It returns the block above the first
        // non-air block, or the lowest searched y if the column is empty.
        int radius = clampRadius((int) Math.round(Math.max(EXPLOSION_MIN_RADIUS,
                impactRadius * EXPLOSION_RADIUS_MULTIPLIER)), 5, EXPLOSION_MAX_RADIUS);
        int minY = Math.max(world.method_31607() + 1, center.method_10264() - radius - 5);
        for (int y = center.method_10264(); y >= minY; y--) {
            class_2338 pos = new class_2338(center.method_10263(), y, center.method_10260());
            if (!world.method_8320(pos).method_26215()) return pos.method_10084();
        }
        return new class_2338(center.method_10263(), minY, center.method_10260());
    }

    /**
     * Разбрасывает из точки удара обломки оболочки-сферы («валуна») вокруг метеорита.
     * Радиус сферы — полуразмер схемы с учётом визуального масштаба.
     *
     * Каждый обломок летит наружу от центра в свою сторону и вверх.
     */
    private void scatterCapsuleShell(class_3218 world, class_2338 center, Random rand) {
        int radius = resolveCapsuleRadius();
        long shapeSeed = LitematicaSchematicReader.getShapeSeed(getSchematicName());
        List<class_2338> shell = LitematicaSchematicReader.buildIrregularSphereShell(
                radius, 2.0f, shapeSeed, 0.35);
        // Shuffling makes the 100-piece cap take pieces from all around the sphere rather than
        // from the start of the list.
        Collections.shuffle(shell, rand);

        // Не больше 100 физических обломков.
        int maxDebris = 100;
        int spawned = 0;
        class_2680[] palette = LitematicaSchematicReader.getCrustPalette();
        for (class_2338 rel : shell) {
            if (spawned >= maxDebris) break;
            class_2338 worldPos = center.method_10081(rel);
            // A falling block clears the block where it spawns, so the two lowest layers and the
            // bedrock that explodeCrater keeps are skipped here too.
            if (worldPos.method_10264() <= world.method_31607() + 1
                    || world.method_8320(worldPos).method_27852(class_2246.field_9987)) continue;
            class_2680 state = palette[rand.nextInt(palette.length)];
            class_1540 debris = class_1540.method_40005(world, worldPos, state);
            if (debris == null) continue;

            // Направление: радиальное от центра.
            double dx = rel.method_10263();
            double dy = rel.method_10264();
            double dz = rel.method_10260();
            double len = Math.max(Math.sqrt(dx * dx + dy * dy + dz * dz), 0.5);
            // Начальный разлёт в блоках/тик растёт с impactRadius и scatterSpeed,
            // как и в releaseEscortDebris.
            double speed = (0.4 + rand.nextDouble() * 0.6) * Math.max(impactRadius / 6.0, 1.0) * scatterSpeed;

            double vx = (dx / len) * speed;
            double vy = Math.max((dy / len) * speed, 0.35 + rand.nextDouble() * 0.4);
            double vz = (dz / len) * speed;
            debris.method_18800(vx, vy, vz);
            debris.field_6037 = true;
            debris.field_7193 = false;
            debris.method_20803(50);
            spawned++;
        }
    }

    /** Радиус оболочки — половина наибольшего размера схемы с учётом масштаба (минимум 1 блок). */
    private int resolveCapsuleRadius() {
        String name = getSchematicName();
        if (name == null || name.isEmpty()) return 3;
        try {
            LitematicaSchematicReader.Schematic schematic = LitematicaSchematicReader.load(name);
            int maxDim = Math.max(schematic.width, Math.max(schematic.height, schematic.length));
            // Example: a largest side of 15 at scale 1 gives round(7.5) = 8, and at scale 0.2 it
            // gives round(1.5) = 2. No name or a failed load falls back to 3.
            return Math.max(Math.round((maxDim / 2.0f) * getVisualScale()), 1);
        } catch (Exception ex) {
            return 3;
        }
    }

    private void notifyNearbyPlayersOfImpact(class_3218 world, class_2338 center) {
        // Sent to every player in the world, with no distance filter. The payload is three doubles
        // (the block centre) followed by a float, and this order must match how
        // METEOR_IMPACT_PACKET is read.
        for (class_3222 player : world.method_18456()) {
            class_2540 buf = PacketByteBufs.create();
            buf.writeDouble(center.method_10263() + 0.5);
            buf.writeDouble(center.method_10264() + 0.5);
            buf.writeDouble(center.method_10260() + 0.5);
            buf.writeFloat(impactRadius);
            ServerPlayNetworking.send(player, Bravitro.METEOR_IMPACT_PACKET, buf);
        }
    }

    /** Шлёт всем игрокам мира «рёв» летящего метеорита. */
    private void notifyNearbyPlayersOfRumble(class_3218 world) {
        class_2338 pos = method_24515();
        // Сила в зависимости от размера/скорости — для маленьких метеоритов слабее.
        float rumbleStrength = (float) (impactRadius * 0.15f * Math.max(currentSpeed, 0.5));
        // Sent to every player in the world every 4 ticks, in the same layout as the impact
        // packet: three coordinates, then the strength.
        for (class_3222 player : world.method_18456()) {
            class_2540 buf = PacketByteBufs.create();
            buf.writeDouble(pos.method_10263() + 0.5);
            buf.writeDouble(pos.method_10264() + 0.5);
            buf.writeDouble(pos.method_10260() + 0.5);
            buf.writeFloat(rumbleStrength);
            ServerPlayNetworking.send(player, Bravitro.METEOR_RUMBLE_PACKET, buf);
        }
    }

    private void damageAndKnockbackNearby(class_3218 world, class_2338 center) {
        // The box is inflated by impactRadius, and the distance check then trims it to a sphere.
        // This entity is excluded from the list.
        List<class_1297> nearby = world.method_8335(this,
                this.method_5829().method_1014(impactRadius));
        for (class_1297 entity : nearby) {
            double dist = entity.method_19538().method_1022(this.method_19538());
            if (dist > impactRadius) continue;
            // The falloff is linear. At 3 blocks from a radius-6 impact the factor is 0.5, so 40
            // damage becomes 20. Hits under 0.5 damage are skipped, but knockback still applies.
            float falloff = (float) Math.max(0.0, 1.0 - dist / impactRadius);
            float dmg = impactDamage * falloff;
            if (dmg > 0.5f) {
                entity.method_5643(world.method_48963().method_48807(null), dmg);
            }
            class_243 away = entity.method_19538().method_1020(this.method_19538());
            double len = Math.max(away.method_1033(), 0.5);
            // The push is 1.6 × falloff, directed away from the centre, with at least 0.45 upward
            // even at the edge.
            class_243 knockback = away.method_1021(1.6 * falloff / len);
            entity.method_5762(knockback.field_1352,
                    Math.max(knockback.field_1351, 0.45),
                    knockback.field_1350);
            entity.field_6037 = true;
        }
    }

    private void igniteArea(class_3218 world, class_2338 center, Random rand) {
        // The radius is truncated, so below 1 it becomes 0 and all 30 tries hit the centre column.
        // Each try lights the first air block with non-air below it within y−1..y+1.
        int r = (int) impactRadius;
        for (int i = 0; i < 30; i++) {
            int ox = center.method_10263() + rand.nextInt(r * 2 + 1) - r;
            int oz = center.method_10260() + rand.nextInt(r * 2 + 1) - r;
            class_2338 firePos = new class_2338(ox, center.method_10264(), oz);
            for (int dy = -1; dy <= 1; dy++) {
                class_2338 candidate = firePos.method_10086(dy);
                if (world.method_8320(candidate).method_26215()
                        && !world.method_8320(candidate.method_10074()).method_26215()) {
                    world.method_8652(candidate, class_2246.field_10036.method_9564(), 3);
                    break;
                }
            }
        }
    }

    private void placeSchematic(class_3218 world, class_2338 center, Random rand) {
        String name = getSchematicName();
        if (name == null || name.isEmpty()) return;
        try {
            LitematicaSchematicReader.Schematic schematic =
                    LitematicaSchematicReader.load(name);
            // Ставим схему в точку на дне кратера и разносим часть блоков.
            schematic.placeAndScatter(world, center, rand, scatterChance, impactRadius, scatterSpeed);
            // Дополнительно разлетается внешняя оболочка — кроме позиций, уже ушедших в эскорт.
            List<class_2338> crust = schematic.getCrustShell();
            // Removing the escort positions keeps the crust scatter from spawning a second piece
            // where an escort piece already came from.
            if (!escortRelPositions.isEmpty()) {
                crust.removeAll(escortRelPositions);
            }
            schematic.scatterCrust(world, center, rand, crust, impactRadius, scatterSpeed);
        } catch (Exception ex) {
            Bravitro.LOGGER.error("Не удалось разместить схему метеорита '{}': {}", name, ex.getMessage());
        }
    }

    // ── NBT ──

    @Override
    protected void method_5749(class_2487 nbt) {
        // Keys that may be missing keep their current values, except ScatterSpeed, which falls
        // back to 1.0. The radius, scale and name go through their setters, so they are clamped or
        // null-checked.
        setSchematicName(nbt.method_10558("SchematicName"));
        impactRadius = nbt.method_10583("ImpactRadius");
        impactDamage = nbt.method_10583("ImpactDamage");
        scatterChance = nbt.method_10574("ScatterChance");
        impacted = nbt.method_10577("Impacted");
        escortSpawned = nbt.method_10577("EscortSpawned");
        gentle = nbt.method_10577("Gentle");
        includeAlloyCore = nbt.method_10577("IncludeAlloyCore");
        structureless = nbt.method_10577("Structureless");
        if (nbt.method_10545("StructurelessRadius")) {
            setStructurelessRadius(nbt.method_10550("StructurelessRadius"));
        }
        delayTicks = nbt.method_10550("DelayTicks");
        if (nbt.method_10545("FlightDurationTicks")) {
            flightDurationTicks = nbt.method_10550("FlightDurationTicks");
        }
        if (nbt.method_10545("FlightStartGameTime")) {
            flightStartGameTime = nbt.method_10537("FlightStartGameTime");
        }
        if (nbt.method_10545("SpawnPosX")) {
            spawnPos = new class_243(nbt.method_10574("SpawnPosX"),
                    nbt.method_10574("SpawnPosY"), nbt.method_10574("SpawnPosZ"));
        }
        if (nbt.method_10545("TargetPosX")) {
            targetPos = new class_243(nbt.method_10574("TargetPosX"),
                    nbt.method_10574("TargetPosY"), nbt.method_10574("TargetPosZ"));
        }
        // Пересчитываем коридор чанков после восстановления позиций.
        if (spawnPos != null && targetPos != null) {
            // The corridor is not saved; it is rebuilt from the restored positions.
            flightCorridorChunks = buildFlightCorridor(spawnPos, targetPos);
        }
        if (nbt.method_10545("VisualScale")) {
            setVisualScale(nbt.method_10583("VisualScale"));
        }
        if (nbt.method_10545("ScatterSpeed")) {
            setScatterSpeed(nbt.method_10574("ScatterSpeed"));
        } else {
            // Если поле не сохранено — стандартная скорость разлёта.
            setScatterSpeed(1.0);
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10582("SchematicName", getSchematicName());
        nbt.method_10548("ImpactRadius", impactRadius);
        nbt.method_10548("ImpactDamage", impactDamage);
        nbt.method_10549("ScatterChance", scatterChance);
        nbt.method_10556("Impacted", impacted);
        nbt.method_10556("EscortSpawned", escortSpawned);
        nbt.method_10556("Gentle", gentle);
        nbt.method_10556("IncludeAlloyCore", includeAlloyCore);
        nbt.method_10556("Structureless", structureless);
        nbt.method_10569("StructurelessRadius", structurelessRadius);
        nbt.method_10569("DelayTicks", delayTicks);
        nbt.method_10569("FlightDurationTicks", flightDurationTicks);
        // A value of -1 is written as-is and means the flight has not started.
        nbt.method_10544("FlightStartGameTime", flightStartGameTime);
        if (spawnPos != null) {
            nbt.method_10549("SpawnPosX", spawnPos.field_1352);
            nbt.method_10549("SpawnPosY", spawnPos.field_1351);
            nbt.method_10549("SpawnPosZ", spawnPos.field_1350);
        }
        if (targetPos != null) {
            nbt.method_10549("TargetPosX", targetPos.field_1352);
            nbt.method_10549("TargetPosY", targetPos.field_1351);
            nbt.method_10549("TargetPosZ", targetPos.field_1350);
        }
        nbt.method_10548("VisualScale", getVisualScale());
        nbt.method_10549("ScatterSpeed", getScatterSpeed());
    }

    @Override public boolean    method_5640(double distance) { return true; }
    @Override public boolean    method_31746()               { return true; }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Escort pieces go with the meteor, so orbiting pieces with gravity off are not left
        // hanging.
        super.method_5650(reason);
        for (EscortChunk chunk : escortChunks) {
            if (chunk.entity != null && !chunk.entity.method_31481()) {
                chunk.entity.method_31472();
            }
        }
        escortChunks.clear();
    }

    /**
     * One orbiting escort piece. Only its angle changes after creation.
     */
    private static class EscortChunk {
        final class_1540 entity;
        final double radius;
        double angle;
        final double angularSpeed;
        final double verticalPhase;

        EscortChunk(class_1540 entity, double radius, double startAngle,
                    double angularSpeed, double verticalPhase) {
            this.entity         = entity;
            this.radius         = radius;
            this.angle          = startAngle;
            this.angularSpeed   = angularSpeed;
            this.verticalPhase  = verticalPhase;
        }
    }
}
