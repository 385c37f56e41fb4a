/*
 * Draws a meteor as a spinning irregular shell of block models rather than a textured mesh. Each
 * frame, method_3936 scales by the entity's visual scale, rotates by age, and asks getVisual for
 * the block list of the entity's schematic name. A cache miss queues one background load that
 * reads the schematic's size, builds a shell with buildSphereVisual and caches it, while the
 * default 3-block shell is drawn. A name whose load failed keeps the default shell until the
 * process ends.
 */
package bravitro.olegsyp.bravitro.entity.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_776;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import bravitro.olegsyp.bravitro.Bravitro;
import bravitro.olegsyp.bravitro.entity.MeteorEntity;
import bravitro.olegsyp.bravitro.utils.LitematicaSchematicReader;

@Environment(EnvType.CLIENT)
public class MeteorEntityRenderer extends class_897<MeteorEntity> {
    private static final class_2960 FALLBACK_TEXTURE = new class_2960("bravitro", "textures/entity/meteor_glow.png");
    private static final float DEFAULT_RADIUS = 3.0F;
    /**
     * Shells with more blocks than this are thinned in buildSphereVisual.
     */
    private static final int SAFETY_MAX_BLOCKS = 6_000;
    /** Насколько сильно рваная форма отличается от сферы. */
    private static final double BUMPINESS = 0.35D;

    /**
     * With a single thread, loads run one at a time in the order they were submitted; the daemon
     * flag keeps this thread from holding the JVM open.
     */
    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "bravitro-meteor-visual-loader");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, MeteorVisual> VISUAL_CACHE = new ConcurrentHashMap<>();
    /**
     * Names with a pending load; this stops the same name from being queued twice.
     */
    private static final Set<String> LOADING = ConcurrentHashMap.newKeySet();
    /**
     * Failed names are never retried.
     */
    private static final Set<String> FAILED_SCHEMATICS = ConcurrentHashMap.newKeySet();
    /**
     * Built during class initialization with seed 0, so it always uses the fixed fallback seeds;
     * SHELL_THICKNESS is a compile-time constant, so being declared below this line does not leave
     * it at zero here.
     */
    private static final MeteorVisual DEFAULT_VISUAL = buildSphereVisual(DEFAULT_RADIUS, 0);

    /** Толщина "коры" метеорита в блоках. */
    private static final float SHELL_THICKNESS = 2.0F;

    public MeteorEntityRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.0f;
    }

    @Override
    public class_2960 method_3931(MeteorEntity entity) {
        // Геометрия рисуется блоками, текстура не используется; держим fallback.
        return FALLBACK_TEXTURE;
    }

    @Override
    public void method_3936(MeteorEntity entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Push and pop bracket the scale and rotations, so super.method_3936 at the end runs in
        // the unscaled frame.
        matrices.method_22903();
        float scale = entity.getVisualScale();
        matrices.method_22905(scale, scale, scale);
        // Adding tickDelta smooths the spin between ticks; at age 10 and tickDelta 0.5, yaw is
        // 10.5 * 4.2 = 44.1 degrees and pitch is 27.3 degrees.
        float spinYaw = (entity.field_6012 + tickDelta) * 4.2F;
        float spinPitch = (entity.field_6012 + tickDelta) * 2.6F;
        matrices.method_22907(class_7833.field_40716.rotationDegrees(spinYaw));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(spinPitch));

        // The first frames for a newly seen name show the default shell until the background load
        // finishes.
        MeteorVisual visual = getVisual(entity.getSchematicName());
        renderBlockSphere(visual.blocks, matrices, vertexConsumers, light);

        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    private void renderBlockSphere(List<Map.Entry<class_2338, class_2680>> blocks, class_4587 matrices,
                                   class_4597 vertexConsumers, int light) {
        class_776 blockRenderManager = class_310.method_1551().method_1541();
        for (Map.Entry<class_2338, class_2680> entry : blocks) {
            class_2338 pos = entry.getKey();
            matrices.method_22903();
            // Each block gets its own pushed frame at its position plus 0.5 on every axis, and the
            // frame is popped after drawing so offsets do not build up.
            matrices.method_22904(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
            blockRenderManager.method_3353(
                    entry.getValue(),
                    matrices,
                    vertexConsumers,
                    light,
                    class_4608.field_21444
            );
            matrices.method_22909();
        }
    }

    private static MeteorVisual getVisual(String schematicName) {
        // Null names, empty names and names that failed before go straight to the default shell,
        // and no load is started for them.
        if (schematicName == null || schematicName.isEmpty() || FAILED_SCHEMATICS.contains(schematicName)) {
            return DEFAULT_VISUAL;
        }
        MeteorVisual cached = VISUAL_CACHE.get(schematicName);
        if (cached != null) {
            return cached;
        }
        // Set.add returns false when the name is already present, so only the first caller submits
        // a task.
        if (LOADING.add(schematicName)) {
            IO_EXECUTOR.submit(() -> {
                try {
                    LitematicaSchematicReader.Schematic schematic = LitematicaSchematicReader.load(schematicName);
                    // Example: a schematic of 7 by 4 by 10 gives maxDim 10 and radius 5.0; a 1 by
                    // 1 by 1 schematic gives 0.5, which is raised to 1.
                    int maxDim = Math.max(schematic.width, Math.max(schematic.height, schematic.length));
                    // Радиус = наибольший габарит/2, минимум 1 блок.
                    float radius = Math.max(maxDim / 2.0F, 1.0F);
                    // Seeding from String.hashCode gives the same name the same shell on every
                    // run; a name whose hash is 0 gets the default seeds.
                    MeteorVisual visual = buildSphereVisual(radius, schematicName.hashCode());
                    // The cache entry is written before LOADING is cleared in finally, so a
                    // concurrent getVisual finds the cache hit and does not submit a second load.
                    VISUAL_CACHE.put(schematicName, visual);
                } catch (Exception ex) {
                    FAILED_SCHEMATICS.add(schematicName);
                    Bravitro.LOGGER.warn("Не удалось прочитать габариты схемы '{}' для капсулы метеорита: {}", schematicName, ex.getMessage());
                } finally {
                    LOADING.remove(schematicName);
                }
            });
        }
        return DEFAULT_VISUAL;
    }

    /**
     * Строит кору метеорита — неправильную сферическую оболочку
     * из блоков палитры. Используется и для дефолтной капсулы,
     * и для любой другой схемы (радиус считается в зависимости от габаритов).
     */
    private static MeteorVisual buildSphereVisual(float radius, int seed) {
        // The radius is rounded and then raised to at least 1: 2.4 gives 2, and 0.3 gives 1.
        int r = Math.max(1, Math.round(radius));
        class_2680[] palette = LitematicaSchematicReader.getCrustPalette();
        Random rand = new Random(seed == 0 ? 12345L : seed);
        // The long literal makes this multiplication 64-bit, so large int seeds do not wrap before
        // 424242 is added.
        long shapeSeed = seed == 0 ? 424242L : seed * 1_000_003L + 424242L;
        List<class_2338> positions = LitematicaSchematicReader.buildIrregularSphereShell(
                r, SHELL_THICKNESS, shapeSeed, BUMPINESS);

        List<Map.Entry<class_2338, class_2680>> shell = new ArrayList<>(positions.size());
        for (class_2338 pos : positions) {
            // The same seed always picks the same palette block at each position.
            class_2680 state = palette[rand.nextInt(palette.length)];
            shell.add(Map.entry(pos, state));
        }
        // Ограничение числа блоков: прореживаем с равным шагом.
        if (shell.size() > SAFETY_MAX_BLOCKS) {
            // Example: 14,000 blocks give a stride of ceil(14000 / 6000) = 3, which keeps indices
            // 0, 3, 6 and so on, 4,667 blocks in all and never more than the cap.
            int stride = (int) Math.ceil(shell.size() / (double) SAFETY_MAX_BLOCKS);
            List<Map.Entry<class_2338, class_2680>> strided = new ArrayList<>(SAFETY_MAX_BLOCKS + 1);
            for (int i = 0; i < shell.size(); i += stride) {
                strided.add(shell.get(i));
            }
            shell = strided;
        }
        // The shuffle is seeded too, so the draw order is the same for a given seed.
        Collections.shuffle(shell, new Random(seed == 0 ? 54321L : seed + 1));
        return new MeteorVisual(shell);
    }

    @Environment(EnvType.CLIENT)
    private static class MeteorVisual {
        /**
         * Built once and shared by every meteor with the same schematic name; the renderer only
         * reads it.
         */
        final List<Map.Entry<class_2338, class_2680>> blocks;

        MeteorVisual(List<Map.Entry<class_2338, class_2680>> blocks) {
            this.blocks = blocks;
        }
    }
}
