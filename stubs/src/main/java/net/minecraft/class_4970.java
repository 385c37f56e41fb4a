// Stand-in for the game's AbstractBlock (class_4970) and its Settings, written for this project.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    /** onEntityCollision: called each tick for an entity standing in the block. */
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {}

    /** getRenderType */
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    /** AbstractBlock.Settings */
    public static class class_2251 {
        public boolean collidable = true;
        public float hardness, resistance;
        public boolean toolRequired;
        public class_3620 mapColor = class_3620.field_16008;
        public class_2498 soundGroup = class_2498.field_11544;
        public ToIntFunction<class_2680> luminance = s -> 0;

        public static class_2251 method_9637() { return new class_2251(); }

        /**
         * Clears only collidable; the game's noCollision also makes the block non-opaque.
         */
        public class_2251 method_9634() { collidable = false; return this; }
    }
}
