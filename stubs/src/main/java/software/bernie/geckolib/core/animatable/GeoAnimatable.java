// Stand-in for GeckoLib 4's GeoAnimatable (software.bernie.geckolib.core.animatable), written for this project.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    /** Called once per instance, when its controllers are first needed. */
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    /** The one cache of this instance, always the same object. */
    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The animatable's current tick count. */
    double getTick(Object object);
}
