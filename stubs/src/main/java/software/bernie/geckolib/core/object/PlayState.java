// Stand-in for GeckoLib 4's PlayState (software.bernie.geckolib.core.object), written for this project.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
