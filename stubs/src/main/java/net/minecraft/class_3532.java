// Stand-in for the game's MathHelper (class_3532), written for this project.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    public static int method_15357(double v) { return (int) Math.floor(v); }
    /**
     * Sine and cosine are exact here; the game reads them from a 65536-entry table.
     */
    public static float method_15374(float v) { return (float) Math.sin(v); }
    public static float method_15362(float v) { return (float) Math.cos(v); }
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double method_15385(double v) { return v - Math.floor(v); }
    public static float method_22450(float v) { return v - (float) Math.floor(v); }
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }
}
