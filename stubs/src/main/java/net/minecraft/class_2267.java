// Stand-in for the game's PosArgument (class_2267): three coordinates, each absolute or ~relative.
package net.minecraft;

public record class_2267(double x, boolean relX, double y, boolean relY, double z, boolean relZ) {
    /** toAbsoluteBlockPos, relative to the source's position. */
    public class_2338 method_9704(class_2168 source) {
        class_243 base = source.method_9222();
        return class_2338.method_49637(relX ? base.field_1352 + x : x, relY ? base.field_1351 + y : y, relZ ? base.field_1350 + z : z);
    }
}
