package bravitro.olegsyp.bravitro.entity.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

import bravitro.olegsyp.bravitro.entity.DogMobEntity;

@Environment(EnvType.CLIENT)
public class DogMobModel extends GeoModel<DogMobEntity> {
    /**
     * All three paths are fixed for every instance under the bravitro namespace. Renaming a
     * resource file means changing its path here.
     */
    @Override
    public class_2960 getModelResource(DogMobEntity animatable) {
        return new class_2960("bravitro", "geo/entity/dog_mob.geo.json");
    }

    @Override
    public class_2960 getTextureResource(DogMobEntity animatable) {
        return new class_2960("bravitro", "textures/entity/dog_mob.png");
    }

    @Override
    public class_2960 getAnimationResource(DogMobEntity animatable) {
        // Путь должен совпадать с фактическим файлом анимаций
        return new class_2960("bravitro", "animations/entity/dog_mob.animation.json");
    }
}
