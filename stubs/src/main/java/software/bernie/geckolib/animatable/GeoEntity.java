// Stand-in for GeckoLib 4's GeoEntity (software.bernie.geckolib.animatable), written for this project.
package software.bernie.geckolib.animatable;

import net.minecraft.class_1297;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /** An entity's tick is its age. */
    @Override
    default double getTick(Object entity) {
        return ((class_1297) entity).field_6012;
    }
}
