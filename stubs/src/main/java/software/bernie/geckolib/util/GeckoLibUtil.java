// Stand-in for GeckoLib 4's GeckoLibUtil (software.bernie.geckolib.util), written for this project.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.InstancedAnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() {}

    /** A new cache for this instance; its controllers are registered later, on first use. */
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        // Always instanced here; GeckoLib 4 may give a singleton cache, depending on the
        // animatable.
        return new InstancedAnimatableInstanceCache(animatable);
    }
}
