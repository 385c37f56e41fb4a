/*
 * Registers the mod's two entity types in class_7923.field_41177 when the class first loads.
 * DOG_MOB is 0.6 by 0.85 in spawn group field_6294 and is tracked within 8 chunks. METEOR is a 1.5
 * cube in group field_17715. registerModEntities attaches the class_1493 attribute set to DOG_MOB.
 */
package bravitro.olegsyp.bravitro.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1493;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ModEntities {
    /**
     * Registered in the static initializer, so this runs the first time the class is loaded. The
     * id bravitro:dog_mob has to match the resource paths used by DogMobModel.
     */
    public static final class_1299<DogMobEntity> DOG_MOB = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("bravitro", "dog_mob"),
            FabricEntityTypeBuilder.create(class_1311.field_6294, DogMobEntity::new)
                    .dimensions(class_4048.method_18385(0.6f, 0.85f)) // ширина, высота
                    .trackRangeChunks(8)
                    .build()
    );

    /**
     * Tracking up to 256 blocks with an update rate of 1 keeps clients sent meteor updates every
     * tick from far away.
     */
    public static final class_1299<MeteorEntity> METEOR = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("bravitro", "meteor"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, MeteorEntity::new)
                    .dimensions(class_4048.method_18385(1.5f, 1.5f))
                    .trackRangeBlocks(256)
                    .trackedUpdateRate(1)
                    .build()
    );

    public static void registerModEntities() {
        // Calling this method also loads the class, so both entity types are registered by the
        // time it returns; only DOG_MOB gets default attributes here.
        FabricDefaultAttributeRegistry.register(DOG_MOB, class_1493.method_26897());
    }
}
