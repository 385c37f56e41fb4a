/*
 * Loads .litematic schematics from the config folder, decodes the block states of their first
 * region into a map from relative positions to states, and caches the result by file name.
 * Schematic instances then place that map into a world, centred on X/Z at a target position and
 * resting on its Y. Some blocks are replaced by debris entities pushed outward from the centre.
 * Static helpers build lists of relative positions for crusts and shells around or in place of a
 * schematic: a box one block outside it, a sphere, and a bumpy sphere driven by a seed from
 * getShapeSeed.
 */
package bravitro.olegsyp.bravitro.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1540;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import bravitro.olegsyp.bravitro.entity.ExplosiveDebrisTracker;

/**
 * Чтение и разбор .litematic-файлов через nbtio (net.minecraft.class_2507).
 *
 *  - placeAndScatter()       — корпус ставится блоками, часть разлетается обломками
 *  - placeAndScatterGently() — ядро сплава на месте, часть корпуса мягко разлетается
 *  - getSurfaceBlocks()      — блоки на поверхности схемы
 *  - getCrustShell() / scatterCrust() — скорлупа из обломков вокруг любой схемы
 */
public class LitematicaSchematicReader {

    /**
     * Keyed by the file name with the .litematic suffix, so "rock" and "rock.litematic" share one
     * entry. Nothing in this class removes entries, so a file changed on disk is not reread while
     * its key is cached. Every caller gets the same Schematic instance.
     */
    private static final Map<String, Schematic> SCHEMATIC_CACHE = new ConcurrentHashMap<>();

    // ─── Публичный API ────────────────────────────────────────────────────────

    public static File getSchematicsDir() {
        File dir = FabricLoader.getInstance().getConfigDir()
                .resolve("bravitro").resolve("meteors").toFile();
        // Creates the folder on first use so callers always get a usable directory; the mkdirs
        // result is not checked.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static Schematic load(String name) throws IOException {
        String cacheKey = name.endsWith(".litematic") ? name : name + ".litematic";
        // A cache hit returns before any disk access, so the file-missing error below only occurs
        // on a first load.
        if (SCHEMATIC_CACHE.containsKey(cacheKey)) return SCHEMATIC_CACHE.get(cacheKey);

        File file = new File(getSchematicsDir(), cacheKey);
        if (!file.exists()) throw new IOException("Файл схемы не найден: " + file.getAbsolutePath());

        class_2487 root;
        try (FileInputStream in = new FileInputStream(file)) {
            root = class_2507.method_10629(in);
        }

        /* Litematica schematic NBT layout:
         *
         *   root:
         *     Regions (Compound)
         *       <RegionName> (Compound)
         *         Position (Compound)
         *         Size     (Compound) — { x, y, z } in blocks
         *         BlockStatePalette (List of Compound)
         *         BlockStates (long[]) — packed palette indices
         */
        class_2487 regions = root.method_10562("Regions");
        // Regions are read by name; only the first key returned by the compound's key set is used,
        // and any other regions are ignored.
        if (regions.method_10541().isEmpty())
            throw new IOException("В схеме нет ни одного региона: " + name);

        // Берём первый регион
        String regionName = regions.method_10541().iterator().next();
        class_2487 region = regions.method_10562(regionName);

        // Region Position is never read, so blocks are stored relative to the region's own corner.
        class_2487 sizeTag = region.method_10562("Size");
        int sx = sizeTag.method_10550("x");
        int sy = sizeTag.method_10550("y");
        int sz = sizeTag.method_10550("z");
        // Size components may be negative in this format to show direction; only their magnitudes
        // are used, so the stored layout is always indexed from the zero corner.
        int width  = Math.abs(sx);
        int height = Math.abs(sy);
        int length = Math.abs(sz);

        // Tag type 10 selects the compound entries of the palette list; each one becomes a state
        // through readBlockState, keeping palette order so that packed indices line up.
        class_2499 paletteList = region.method_10554("BlockStatePalette", 10);
        List<class_2680> palette = new ArrayList<>(paletteList.size());
        for (int i = 0; i < paletteList.size(); i++)
            palette.add(readBlockState(paletteList.method_10602(i)));
        if (palette.isEmpty())
            throw new IOException("Пустая палитра блоков в схеме: " + name);

        long[] rawStates = region.method_10565("BlockStates");
        // Bits per packed index are the bit length of the largest palette index, never below 2.
        // For example, 5 entries give a largest index of 4, which needs 3 bits; 1 or 2 entries
        // give 1 bit, raised to 2.
        int bitsPerEntry = Math.max(2, 32 - Integer.numberOfLeadingZeros(Math.max(palette.size() - 1, 1)));
        int volume = width * height * length;

        LitematicaBitArray bitArray = new LitematicaBitArray(bitsPerEntry, rawStates);
        Map<class_2338, class_2680> blocks = new LinkedHashMap<>();

        // Indices run X fastest, then Z, then Y. With width 4 and length 3, the layer area is 12,
        // so index 17 gives y=1, remainder 5, z=1, x=1.
        int layerArea = width * length;
        for (int index = 0; index < volume; ++index) {
            int y   = index / layerArea;
            int rem = index % layerArea;
            int z   = rem / width;
            int x   = rem % width;
            int paletteIndex = (int) bitArray.getAt(index);
            // Out-of-range indices from corrupt data are skipped rather than failing the whole
            // load.
            if (paletteIndex < 0 || paletteIndex >= palette.size()) continue;
            class_2680 state = palette.get(paletteIndex);
            // States for which method_26215 is true are left out. The map therefore only holds
            // positions that carry a block, and getSurfaceBlocks treats every absent position as
            // open.
            if (state == null || state.method_26215()) continue;
            blocks.put(new class_2338(x, y, z), state);
        }

        Schematic schematic = new Schematic(blocks, width, height, length);
        SCHEMATIC_CACHE.put(cacheKey, schematic);
        return schematic;
    }

    // ─── Чтение BlockState ────────────────────────────────────────────────────

    private static class_2680 readBlockState(class_2487 tag) {
        // An id string that method_12829 cannot parse yields null and falls back to the
        // minecraft:stone block; a parsable but unregistered id is passed to the registry lookup
        // as is.
        class_2960 id = class_2960.method_12829(tag.method_10558("Name"));
        class_2248 block = (id == null)
                ? class_7923.field_41175.method_10223(new class_2960("minecraft", "stone"))
                : class_7923.field_41175.method_10223(id);

        // Starts from the block's default state and overrides only the properties listed in the
        // tag, so omitted properties keep their defaults.
        class_2680 state = block.method_9564();

        if (tag.method_10573("Properties", 10)) {
            class_2487 props = tag.method_10562("Properties");
            class_2689<class_2248, class_2680> stateManager = block.method_9595();
            for (String key : props.method_10541()) {
                class_2769<?> property = stateManager.method_11663(key);
                // Property keys that the block does not define are ignored instead of aborting the
                // read.
                if (property != null)
                    state = applyProperty(state, property, props.method_10558(key));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 applyProperty(
            class_2680 state, class_2769<T> property, String valueStr) {
        // The property parses the text value; an unparsable value leaves the state unchanged, so a
        // bad value costs only that one property.
        Optional<T> value = property.method_11900(valueStr);
        return value.map(t -> state.method_11657(property, t)).orElse(state);
    }

    // ─── Schematic ────────────────────────────────────────────────────────────

    public static class Schematic {
        /**
         * Relative positions, each coordinate within 0 to size minus 1, mapped to the states
         * decoded by load, in LinkedHashMap insertion order.
         */
        public final Map<class_2338, class_2680> blocks;
        public final int width, height, length;

        Schematic(Map<class_2338, class_2680> blocks, int w, int h, int l) {
            this.blocks = blocks; this.width = w; this.height = h; this.length = l;
        }

        /**
         * Ставит схему с центром по X/Z в targetCenter. Часть блоков (кроме
         * field_10540) с вероятностью scatterChance вместо установки
         * разлетается обломками от targetCenter, не больше 150 штук.
         */
        public void placeAndScatter(class_3218 world, class_2338 targetCenter, Random rand, double scatterChance, double scatterRadius, double scatterSpeedMultiplier) {
            // Integer halving puts the origin left of centre for even sizes: width 5 at centre x
            // 100 gives origin 98, covering 98 to 102; width 4 gives 98 to 101.
            int originX = targetCenter.method_10263() - width  / 2;
            int originY = targetCenter.method_10264();
            int originZ = targetCenter.method_10260() - length / 2;

            int maxDebris = 150;
            int spawnedDebris = 0;

            for (Map.Entry<class_2338, class_2680> entry : blocks.entrySet()) {
                class_2338 rel   = entry.getKey();
                class_2680 state = entry.getValue();
                class_2338 worldPos = new class_2338(
                        originX + rel.method_10263(),
                        originY + rel.method_10264(),
                        originZ + rel.method_10260()
                );

                // States of block field_10540 are never scattered and are always placed.
                boolean eligibleForScatter = !state.method_27852(class_2246.field_10540);

                // The chance is rolled only for eligible blocks. Once 150 debris have spawned,
                // every remaining block is placed, so the debris count stays bounded on large
                // schematics.
                if (eligibleForScatter
                        && rand.nextDouble() < scatterChance
                        && spawnedDebris < maxDebris) {
                    spawnDebris(world, worldPos, state, targetCenter, rand, scatterRadius, scatterSpeedMultiplier);
                    spawnedDebris++;
                } else {
                    // Flag 3 is passed on every placement made by this class.
                    world.method_8652(worldPos, state, 3);
                }
            }
        }

        /**
         * Как placeAndScatter, но обломки разлетаются мягче, а в центральной
         * клетке схемы (если задан alloyCoreState) ставится блок ядра сплава.
         */
        public void placeAndScatterGently(class_3218 world, class_2338 targetCenter, Random rand,
                                          double scatterChance, double scatterRadius,
                                          double scatterSpeedMultiplier, class_2680 alloyCoreState) {
            int originX = targetCenter.method_10263() - width  / 2;
            int originY = targetCenter.method_10264();
            int originZ = targetCenter.method_10260() - length / 2;

            // The core cell is the schematic's integer middle, for example (2,2,2) for a 5x5x5
            // schematic and (2,2,2) for a 4x4x4 one.
            class_2338 coreRel = new class_2338(width / 2, height / 2, length / 2);

            int maxDebris = 150;
            int spawnedDebris = 0;

            for (Map.Entry<class_2338, class_2680> entry : blocks.entrySet()) {
                class_2338 rel = entry.getKey();
                class_2680 state = entry.getValue();
                class_2338 worldPos = new class_2338(
                        originX + rel.method_10263(),
                        originY + rel.method_10264(),
                        originZ + rel.method_10260()
                );

                // When the map holds a block at the core cell, that block is replaced by the core
                // state and is never scattered.
                if (alloyCoreState != null && rel.equals(coreRel)) {
                    world.method_8652(worldPos, alloyCoreState, 3);
                    continue;
                }

                boolean eligibleForScatter = !state.method_27852(class_2246.field_10540);
                if (eligibleForScatter && rand.nextDouble() < scatterChance && spawnedDebris < maxDebris) {
                    spawnDebrisGently(world, worldPos, state, targetCenter, rand, scatterRadius, scatterSpeedMultiplier);
                    spawnedDebris++;
                } else {
                    world.method_8652(worldPos, state, 3);
                }
            }

            // Placing the core again after the loop puts it in the world even when the schematic
            // has no block at the core cell, because air cells are absent from the map.
            if (alloyCoreState != null) {
                class_2338 coreWorldPos = new class_2338(
                        originX + coreRel.method_10263(),
                        originY + coreRel.method_10264(),
                        originZ + coreRel.method_10260()
                );
                world.method_8652(coreWorldPos, alloyCoreState, 3);
            }
        }

        private void spawnDebrisGently(class_3218 world, class_2338 pos, class_2680 state,
                                       class_2338 center, Random rand, double scatterRadius,
                                       double scatterSpeedMultiplier) {
            class_1540 debris = class_1540.method_40005(world, pos, state);
            // If no debris entity is created, the block is simply lost: it is neither placed nor
            // thrown.
            if (debris == null) return;

            double dx = pos.method_10263() + 0.5 - center.method_10263();
            double dz = pos.method_10260() + 0.5 - center.method_10260();
            // The horizontal direction points from the centre column to the block. For integer
            // positions dx and dz are never zero, because of the +0.5; the 0.5 floor still bounds
            // the divisor.
            double len = Math.max(Math.sqrt(dx * dx + dz * dz), 0.5);
            // The gentle speed range is 0.20 to 0.50, scaled up when the scatter radius exceeds 6.
            // Radius 12 with multiplier 1 gives 0.40 to 1.00.
            double speed = (0.20 + rand.nextDouble() * 0.30)
                    * Math.max(scatterRadius / 6.0, 1.0)
                    * scatterSpeedMultiplier;

            double vx = (dx / len) * speed;
            double vz = (dz / len) * speed;
            // The upward speed of 0.18 to 0.40 is not scaled by the multiplier, unlike in
            // spawnDebris.
            double vy = 0.18 + rand.nextDouble() * 0.22;

            debris.field_7193 = false; // обломок не выпадает предметом
            debris.method_18800(vx, vy, vz);
            debris.field_6037 = true;
        }

        /**
         * Возвращает блоки, которые стоят на поверхности метеорита —
         * у них хотя бы одна из граней открыта воздуху.
         */
        public List<Map.Entry<class_2338, class_2680>> getSurfaceBlocks() {
            List<Map.Entry<class_2338, class_2680>> surface = new ArrayList<>();
            for (Map.Entry<class_2338, class_2680> entry : blocks.entrySet()) {
                class_2338 pos = entry.getKey();
                // A block counts as surface if any of its six neighbours is missing from the map.
                // Blocks on the outer faces of the bounding box always qualify, as do blocks next
                // to internal air.
                boolean exposed =
                        !blocks.containsKey(pos.method_10084()) ||
                                !blocks.containsKey(pos.method_10074()) ||
                                !blocks.containsKey(pos.method_10095()) ||
                                !blocks.containsKey(pos.method_10072()) ||
                                !blocks.containsKey(pos.method_10078()) ||
                                !blocks.containsKey(pos.method_10067());
                if (exposed) surface.add(entry);
            }
            return surface;
        }

        /**
         * Список относительных позиций вокруг схемы на расстоянии ровно 1 блок —
         * будущая скорлупа из обломков. Координаты могут быть отрицательными или >=
         * размера схемы.
         */
        public List<class_2338> getCrustShell() {
            // Covers every cell of the box one larger on each side that lies on its boundary. That
            // is (w+2)(h+2)(l+2) minus w*h*l positions, for example 125 - 27 = 98 for a 3x3x3
            // schematic.
            List<class_2338> shell = new ArrayList<>();
            for (int x = -1; x <= width; ++x)
                for (int y = -1; y <= height; ++y)
                    for (int z = -1; z <= length; ++z) {
                        boolean onEdge = x == -1 || x == width
                                || y == -1 || y == height
                                || z == -1 || z == length;
                        if (onEdge) shell.add(new class_2338(x, y, z));
                    }
            return shell;
        }

        /**
         * Разбрасывает скорлупу обломками — позиции задаются относительно
         * origin'а схемы. Берётся не больше 50 случайных позиций, блок для
         * каждой выбирается из CRUST_PALETTE, и он летит наружу от targetCenter.
         */
        public void scatterCrust(class_3218 world, class_2338 targetCenter, Random rand,
                                 List<class_2338> crustPositions, double scatterRadius,
                                 double scatterSpeedMultiplier) {
            // Uses the same origin rule as placeAndScatter, so shell positions from getCrustShell
            // line up one block outside the placed schematic.
            int originX = targetCenter.method_10263() - width  / 2;
            int originY = targetCenter.method_10264();
            int originZ = targetCenter.method_10260() - length / 2;
            // Shuffles the caller's list in place, so its order changes after the call; taking the
            // first 50 after the shuffle gives a random subset.
            Collections.shuffle(crustPositions, rand);
            int maxCrustDebris = 50;
            int spawned = 0;
            for (class_2338 rel : crustPositions) {
                if (spawned >= maxCrustDebris) break;
                class_2338 worldPos = new class_2338(
                        originX + rel.method_10263(),
                        originY + rel.method_10264(),
                        originZ + rel.method_10260()
                );
                // Duplicated palette entries weight the draw: each of the first two blocks has a
                // 2/7 chance, and each of the last three has 1/7.
                class_2680 state = CRUST_PALETTE[rand.nextInt(CRUST_PALETTE.length)];
                spawnDebris(world, worldPos, state, targetCenter, rand, scatterRadius, scatterSpeedMultiplier);
                spawned++;
            }
        }

        private void spawnDebris(class_3218 world, class_2338 pos, class_2680 state,
                                 class_2338 center, Random rand, double scatterRadius,
                                 double scatterSpeedMultiplier) {
            class_1540 debris = class_1540.method_40005(world, pos, state);
            if (debris == null) return;

            double dx = pos.method_10263() + 0.5 - center.method_10263();
            double dz = pos.method_10260() + 0.5 - center.method_10260();
            double len = Math.max(Math.sqrt(dx * dx + dz * dz), 0.5);

            // Импульс зависит от дальности разлёта и множителя скорости.
            double speed = (0.35 + rand.nextDouble() * 0.65)
                    * Math.max(scatterRadius / 6.0, 1.0)
                    * scatterSpeedMultiplier;
            double vx = (dx / len) * speed;
            double vz = (dz / len) * speed;
            // Unlike the gentle variant, the vertical speed of 0.45 to 1.00 is also multiplied by
            // scatterSpeedMultiplier.
            double vy = (0.45 + rand.nextDouble() * 0.55) * scatterSpeedMultiplier;

            debris.field_7193 = false;
            // No velocity is set on the entity here; the computed vector goes to
            // ExplosiveDebrisTracker instead.
            debris.method_20803(60);

            // Скорость обломка передаётся трекеру
            ExplosiveDebrisTracker.track(debris, new class_243(vx, vy, vz));
        }

    }

    // ── Палитра скорлупы метеорита ───────────────────────────────────────────
    private static final class_2680[] CRUST_PALETTE = new class_2680[] {
            class_2246.field_22091.method_9564(),
            class_2246.field_22091.method_9564(),
            class_2246.field_23869.method_9564(),
            class_2246.field_23869.method_9564(),
            class_2246.field_10092.method_9564(),
            class_2246.field_10540.method_9564(),
            class_2246.field_23880.method_9564(),
    };

    /**
     * Returns the shared array itself, so writes by a caller change the states used by
     * scatterCrust.
     */
    public static class_2680[] getCrustPalette() {
        return CRUST_PALETTE;
    }

    /**
     * Строит сферическую скорлупу — полую оболочку радиуса radius+0.5 и
     * толщины ≥ 1 блока вдоль любого радиального направления.
     */
    public static List<class_2338> buildSphereShell(int radius, float thickness) {
        List<class_2338> shell = new ArrayList<>();
        // Distances are measured from the origin cell. Radius 4 with thickness 1.5 keeps cells
        // with 3.0 <= d <= 4.5; thickness below 1 is raised to 1. The loop bound of radius is
        // enough because the outer limit adds only half a block.
        double outer = radius + 0.5;
        double inner = Math.max(0.0, outer - Math.max(thickness, 1.0f));
        for (int x = -radius; x <= radius; x++)
            for (int y = -radius; y <= radius; y++)
                for (int z = -radius; z <= radius; z++) {
                    double d = Math.sqrt((double) x * x + (double) y * y + (double) z * z);
                    if (d <= outer && d >= inner) {
                        shell.add(new class_2338(x, y, z));
                    }
                }
        return shell;
    }

    /**
     * "Кривая сфера" — полая оболочка с буграми и впадинами по поверхности.
     * Форма детерминированно задаётся сидом (радиальное смещение по нескольким
     * случайным направлениям), без Perlin noise.
     *
     * @param baseRadius       номинальный радиус сферы
     * @param thickness        толщина оболочки в блоках
     * @param seed             детерминированный seed (например, через getShapeSeed)
     * @param bumpiness        амплитуда бугров
     */
    public static List<class_2338> buildIrregularSphereShell(
            int baseRadius, float thickness, long seed, double bumpiness) {

        List<class_2338> shell = new ArrayList<>();
        // A fresh Random with the given seed makes the bump layout, and so the whole shell, repeat
        // for the same arguments.
        Random rand = new Random(seed);

        // Параметры бугров: случайный единичный вектор направления (theta, phi
        // в сферических координатах), амплитуда и резкость. Бугор меняет радиус
        // пропорционально max(0, cos(angle))^sharpness.
        int bumpCount = 7 + rand.nextInt(6);
        double[][] bumpDir = new double[bumpCount][3];
        double[] bumpAmp = new double[bumpCount];
        double[] bumpSharpness = new double[bumpCount];
        for (int i = 0; i < bumpCount; i++) {
            double theta = rand.nextDouble() * Math.PI * 2;
            // Taking acos of a uniform value in [-1, 1] for the polar angle spreads directions
            // evenly over the sphere, rather than clustering them at the poles.
            double phi = Math.acos(2 * rand.nextDouble() - 1);
            double sx = Math.sin(phi) * Math.cos(theta);
            double sy = Math.cos(phi);
            double sz = Math.sin(phi) * Math.sin(theta);
            bumpDir[i][0] = sx; bumpDir[i][1] = sy; bumpDir[i][2] = sz;
            // Амплитуда: положительные бугры "горы", небольшие отрицательные - "впадины".
            double sign = rand.nextBoolean() ? 1.0 : -0.6;
            // With bumpiness 0.3 a positive bump adds 0.15 to 0.30 to the radius factor where it
            // peaks, and a negative one removes 0.09 to 0.18.
            bumpAmp[i] = sign * bumpiness * (0.5 + rand.nextDouble() * 0.5);
            // Sharpness between 2.5 and 8 sets how narrow each bump is: the higher the power of
            // the cosine, the faster the influence fades away from the bump axis.
            bumpSharpness[i] = 2.5 + rand.nextDouble() * 5.5;
        }

        // The scan half-width allows for the radius growing by up to the bumpiness fraction, plus
        // 2 cells of slack. Radius 6 with bumpiness 0.3 scans from -10 to 10.
        int margin = (int) Math.ceil(baseRadius * (1.0 + bumpiness)) + 2;
        for (int x = -margin; x <= margin; x++)
            for (int y = -margin; y <= margin; y++)
                for (int z = -margin; z <= margin; z++) {
                    double d = Math.sqrt((double) x * x + (double) y * y + (double) z * z);
                    if (d < 0.5) continue; // центр не нужен
                    // The unit direction to each cell is what gets compared with each bump axis;
                    // the shell radius is then decided per direction.
                    double nx = x / d, ny = y / d, nz = z / d;

                    // Локальный радиус оболочки = baseRadius * (1 + сумма бугров вдоль направления).
                    double radiusMod = 0.0;
                    for (int i = 0; i < bumpCount; i++) {
                        double dot = nx * bumpDir[i][0] + ny * bumpDir[i][1] + nz * bumpDir[i][2];
                        // Бугор активен только в половине сферы, где dot > 0.
                        double influence = Math.pow(Math.max(0.0, dot), bumpSharpness[i]);
                        radiusMod += bumpAmp[i] * influence;
                    }
                    // The radius factor is floored at 35% of baseRadius, so deep overlapping
                    // hollows cannot collapse the shell to the centre.
                    double localRadius = Math.max(baseRadius * (1.0 + radiusMod), baseRadius * 0.35);
                    double outer = localRadius + 0.5;
                    // As in buildSphereShell, the band is half a block past the local radius on
                    // the outside and at least one block thick.
                    double inner = Math.max(0.0, outer - Math.max(thickness, 1.0f));

                    if (d <= outer && d >= inner) {
                        shell.add(new class_2338(x, y, z));
                    }
                }
        return shell;
    }

    /**
     * Детерминированный seed формы, вычисляемый из имени схемы.
     */
    public static long getShapeSeed(String schematicName) {
        if (schematicName == null || schematicName.isEmpty()) return 424242L;
        // The int hash is widened to long before the multiply, so the product cannot wrap at 32
        // bits. A hash of 97 gives 97 * 1000003 + 424242 = 97424533.
        return schematicName.hashCode() * 1000003L + 424242L;
    }

    // ─── LitematicaBitArray ───────────────────────────────────────────────────

    static class LitematicaBitArray {
        /**
         * Holds the packed indices for the region, stored across longs with the low bits first; an
         * entry may straddle two adjacent longs.
         */
        private final long[] backing;
        private final int    bitsPerEntry;
        private final long   maxEntryValue;

        LitematicaBitArray(int bitsPerEntry, long[] backing) {
            this.bitsPerEntry  = bitsPerEntry;
            // The mask keeps only the low bitsPerEntry bits, for example 0b111 for 3 bits.
            this.maxEntryValue = (1L << bitsPerEntry) - 1L;
            this.backing       = backing;
        }

        long getAt(int index) {
            long startOffset  = (long) index * bitsPerEntry;
            int  startArrIndex = (int) (startOffset >> 6);
            // endArrIndex is the long that holds the entry's last bit; it differs from
            // startArrIndex only when the entry crosses a 64-bit boundary.
            int  endArrIndex   = (int) (((index + 1L) * bitsPerEntry - 1L) >> 6);
            int  startBitOffset = (int) (startOffset & 0x3F);

            // An empty array, or an index past its end, reads as 0, the first palette entry,
            // instead of throwing.
            if (backing.length == 0 || startArrIndex >= backing.length) return 0;
            if (startArrIndex == endArrIndex)
                return (backing[startArrIndex] >>> startBitOffset) & maxEntryValue;

            // Spanning case: with 5 bits at index 12 the entry starts at bit 60. The low 4 bits
            // come from the top of long 0, and the next long is shifted left by 4 to supply the
            // rest before masking.
            int  endOffset = 64 - startBitOffset;
            long lo = backing[startArrIndex] >>> startBitOffset;
            long hi = endArrIndex < backing.length ? backing[endArrIndex] << endOffset : 0L;
            return (lo | hi) & maxEntryValue;
        }
    }
}
