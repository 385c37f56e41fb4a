package bravitro.client;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Простейший эффект тряски камеры.
 * Тряска строится на сглаженных оффсетах yaw/pitch.
 */
@Environment(EnvType.CLIENT)
public final class CameraShake {

    private CameraShake() {
    }

    private static final Random RANDOM = new Random();

    private static int ticksLeft = 0;
    private static int ticksTotal = 0;
    private static float magnitude = 0f;

    private static float prevYawOffset = 0f;
    private static float prevPitchOffset = 0f;
    private static float targetYawOffset = 0f;
    private static float targetPitchOffset = 0f;

    /**
     * Запустить тряску.
     *
     * @param newMagnitude сила тряски
     * @param durationTicks длительность тряски в тиках
     */
    public static void start(float newMagnitude, int durationTicks) {
        // Overlapping shakes keep the stronger magnitude. ticksTotal takes the longer of the
        // running and the new duration, so the fade ratio in tick() never exceeds 1; it is clamped
        // to at least 1 so that division never divides by zero.
        magnitude = Math.max(magnitude, newMagnitude);
        ticksTotal = Math.max(1, Math.max(ticksLeft, durationTicks));
        // The longer remaining time wins, so a shorter new shake does not cut off a running one.
        ticksLeft = Math.max(ticksLeft, durationTicks);
    }

    /**
     * Вызов из клиентского тика для плавного затухания.
     */
    public static void tick() {
        // The last target becomes the start point, so each frame blends from last tick's offset to
        // the new one.
        prevYawOffset = targetYawOffset;
        prevPitchOffset = targetPitchOffset;

        if (ticksLeft > 0) {
            // Linear fade: with ticksTotal 20 and ticksLeft 5, t = 0.25 and the amplitude is a
            // quarter of magnitude.
            float t = (float) ticksLeft / ticksTotal;
            float m = magnitude * t;
            // Yaw lies in [-m/2, m/2). Pitch gets the same range scaled to 60%.
            targetYawOffset = (RANDOM.nextFloat() - 0.5f) * m;
            targetPitchOffset = (RANDOM.nextFloat() - 0.5f) * m * 0.6f;
            ticksLeft--;
            if (ticksLeft == 0) {
                magnitude = 0f;
                targetYawOffset = 0f;
                targetPitchOffset = 0f;
            }
        } else {
            targetYawOffset = 0f;
            targetPitchOffset = 0f;
        }
    }

    /**
     * Возвращает интерполированные оффсеты [yaw, pitch] для заданного тика кадра.
     */
    public static float[] getInterpolatedOffset(float tickDelta) {
        // When idle, the shared NONE array is returned without allocating, so callers must not
        // modify the result.
        if (prevYawOffset == 0 && targetYawOffset == 0 && prevPitchOffset == 0 && targetPitchOffset == 0) {
            return NONE;
        }
        float yaw = prevYawOffset + (targetYawOffset - prevYawOffset) * tickDelta;
        float pitch = prevPitchOffset + (targetPitchOffset - prevPitchOffset) * tickDelta;
        return new float[]{yaw, pitch};
    }

    private static final float[] NONE = new float[]{0f, 0f};
}
