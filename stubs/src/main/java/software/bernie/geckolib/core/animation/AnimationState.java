// Stand-in for GeckoLib 4's AnimationState (software.bernie.geckolib.core.animation), written for this project.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** What a controller's handler sees for one evaluation. */
public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final boolean isMoving;
    private AnimationController<T> controller;

    /**
     * Takes no limb-swing, limb-swing amount or partial-tick values, unlike GeckoLib 4's
     * constructor.
     */
    public AnimationState(T animatable, boolean isMoving) {
        this.animatable = animatable;
        this.isMoving = isMoving;
    }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public AnimationController<T> getController() { return controller; }
    public boolean isMoving() { return isMoving; }
}
