/*
 * Registers three items under the "bravitro" namespace into class_7923.field_41178 through static
 * field initializers, so each registration runs once, when this class is first initialized. Only
 * ZERO_COMPASS uses its own item class and a stack size limit of one.
 */
package bravitro.olegsyp.bravitro.item;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItems {

    public static final class_1792 INFERNAL_ALLOY_CHUNK = class_2378.method_10230(
            class_7923.field_41178,
            new class_2960("bravitro", "infernal_alloy_chunk"),
            new class_1792(new FabricItemSettings())
    );

    public static final class_1792 ZERO_COMPASS = class_2378.method_10230(
            class_7923.field_41178,
            new class_2960("bravitro", "zero_compass"),
            new ZeroCompassItem(new FabricItemSettings().maxCount(1))
    );

    public static final class_1792 METEORITE_ARROW = class_2378.method_10230(
            class_7923.field_41178,
            new class_2960("bravitro", "meteorite_arrow"),
            new class_1792(new FabricItemSettings())
    );

    /**
     * The empty body still forces class initialization, which runs the three registrations above.
     * Calling it is what makes them happen.
     */
    public static void registerModItems() {
    }
}
