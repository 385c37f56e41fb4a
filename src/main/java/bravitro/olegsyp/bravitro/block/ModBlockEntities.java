/*
 * Registers the hot alloy's block entity type under bravitro:infernal_alloy_hot, bound to
 * ModBlocks.INFERNAL_ALLOY_HOT, while the class initializes; reading that field makes Java
 * initialize ModBlocks first.
 */
package bravitro.olegsyp.bravitro.block;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {
    public static final class_2591<InfernalAlloyHotBlockEntity> INFERNAL_ALLOY_HOT_ENTITY = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("bravitro", "infernal_alloy_hot"),
            FabricBlockEntityTypeBuilder.create(InfernalAlloyHotBlockEntity::new,
                    new class_2248[]{ModBlocks.INFERNAL_ALLOY_HOT}).build());

    /**
     * Has no body; calling it only forces the static registration above to run once.
     */
    public static void registerModBlockEntities() {}
}
