/*
 * Creates and registers the hot and cooled alloy blocks, each with a block item, while the class
 * initializes. Static fields initialize in order, so the hot block is registered before the cooled
 * one.
 */
package bravitro.olegsyp.bravitro.block;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.minecraft.class_1747;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_7923;

public class ModBlocks {
    /**
     * Hardness 100000 and blast resistance 3600000 make it far harder to break than the cooled
     * form; light level 8 holds for every state.
     */
    public static final class_2248 INFERNAL_ALLOY_HOT = register(
            "infernal_alloy_hot",
            new InfernalAlloyHotBlock(FabricBlockSettings.create()
                    .mapColor(class_3620.field_16020)
                    .requiresTool()
                    .strength(100000f, 3600000)
                    .sounds(class_2498.field_22150)
                    .luminance(state -> 8))
    );
    /**
     * The block that InfernalAlloyHotBlockEntity swaps in after enough wet ticks, registered as a
     * plain class_2248.
     */
    public static final class_2248 INFERNAL_ALLOY_COOLED = register(
            "infernal_alloy_cooled",
            new class_2248(FabricBlockSettings.create()
                    .mapColor(class_3620.field_16009)
                    .requiresTool()
                    .strength(3.5f, 6.0f)
                    .sounds(class_2498.field_22150))
    );

    /**
     * Registers the block and a matching block item under the same bravitro id, then returns the
     * block for the field.
     */
    private static class_2248 register(String id, class_2248 block) {
        class_2960 identifier = new class_2960("bravitro", id);
        class_2378.method_10230(class_7923.field_41175, identifier, block);
        class_2378.method_10230(class_7923.field_41178, identifier,
                new class_1747(block, new FabricItemSettings()));
        return block;
    }

    /**
     * Has no body; calling it loads the class so the registrations above run.
     */
    public static void registerModBlocks() {}
}
