// Stand-in for GeckoLib 4's AnimationController (software.bernie.geckolib.core.animation), written for this project.
package software.bernie.geckolib.core.animation;

import java.util.Set;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentRawAnimation;
    private String playing;

    /** transitionTicks is accepted and not used: nothing is blended here. */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() { return name; }

    public void setAnimation(RawAnimation animation) {
        currentRawAnimation = animation;
    }

    /**
     * Runs the handler; afterwards the first stage of the set animation plays if the handler said
     * CONTINUE and the name is one of the model's animations, otherwise nothing plays.
     */
    public PlayState process(AnimationState<T> state, Set<String> modelAnimations) {
        state.withController(this);
        PlayState result = stateHandler.handle(state);
        String first = null;
        if (currentRawAnimation != null && !currentRawAnimation.getAnimationStages().isEmpty())
            first = currentRawAnimation.getAnimationStages().get(0).animationName();
        playing = result == PlayState.CONTINUE && first != null && modelAnimations.contains(first) ? first : null;
        return result;
    }

    /** Name of the animation playing since the last process call, or null. */
    public String getPlayingAnimationName() { return playing; }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
