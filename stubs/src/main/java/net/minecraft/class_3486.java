// Stand-in for the game's FluidTags (class_3486), written for this project.
package net.minecraft;

import java.util.Set;

public final class class_3486 {
    private class_3486() {}

    /**
     * No flowing_water here, unlike the game's tag.
     */
    public static final class_6862<Object> field_15517 = new class_6862<>(new class_2960("minecraft", "water"), Set.of("minecraft:water"));
    public static final class_6862<Object> field_15518 = new class_6862<>(new class_2960("minecraft", "lava"), Set.of("minecraft:lava"));
}
