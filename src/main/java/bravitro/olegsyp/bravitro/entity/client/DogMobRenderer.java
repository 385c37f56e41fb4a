/*
 * Draws DogMobEntity on the client through GeckoLib, taking model, texture and animation paths
 * from DogMobModel and setting field_4673 to 0.5f.
 */
package bravitro.olegsyp.bravitro.entity.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

import bravitro.olegsyp.bravitro.entity.DogMobEntity;

@Environment(EnvType.CLIENT)
public class DogMobRenderer extends GeoEntityRenderer<DogMobEntity> {
    public DogMobRenderer(class_5617.class_5618 context) {
        super(context, new DogMobModel());
        this.field_4673 = 0.5f;
    }
}
