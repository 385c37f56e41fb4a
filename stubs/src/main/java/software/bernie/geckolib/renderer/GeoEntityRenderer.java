// Stand-in for GeckoLib 4's GeoEntityRenderer (software.bernie.geckolib.renderer), written for this project.
package software.bernie.geckolib.renderer;

import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> {
    /** Horizontal distance since the previous tick above which an entity counts as moving. */
    private static final double MOVING_DISTANCE = 0.015;

    protected final GeoModel<T> model;

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    /** getTexture: the model's texture. */
    @Override
    public class_2960 method_3931(T entity) {
        return model.getTextureResource(entity);
    }

    /** render: no geometry is drawn here. */
    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** Host-facing: evaluates every controller of the entity once (one client tick). */
    public void tickAnimations(T entity) {
        // GeckoLib 4 has no such method; it evaluates controllers during rendering, once per
        // frame, through the model.
        if (entity.method_31481())
            return;
        double dx = entity.method_23317() - entity.field_6014;
        double dz = entity.method_23321() - entity.field_5969;
        // Movement comes from horizontal displacement since the last tick here, not from the
        // limb-swing amount GeckoLib 4 uses.
        boolean moving = Math.sqrt(dx * dx + dz * dz) > MOVING_DISTANCE;
        Set<String> names = model.getAnimationNames(entity);
        for (AnimationController<T> controller : manager(entity).getAnimationControllers().values())
            controller.process(new AnimationState<>(entity, moving), names);
    }

    /** Host-facing: the name of the animation playing on the entity, or null when none is. */
    public String playingAnimation(T entity) {
        for (AnimationController<T> controller : manager(entity).getAnimationControllers().values()) {
            if (controller.getPlayingAnimationName() != null)
                return controller.getPlayingAnimationName();
        }
        return null;
    }

    private AnimatableManager<T> manager(T entity) {
        return entity.getAnimatableInstanceCache().getManagerForId(entity.method_5628());
    }
}
