/*
 * Defines a mob that extends class_1493 and is animated by GeckoLib through a single controller
 * named movement. GeckoLib calls registerControllers to attach that controller, and the controller
 * then calls movementPredicate to pick a looping clip from the entity's current state. The
 * per-instance animation cache is created with the entity and returned to GeckoLib from
 * getAnimatableInstanceCache.
 */
package bravitro.olegsyp.bravitro.entity;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1493;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DogMobEntity extends class_1493 implements GeoEntity {
    /**
     * The clip names crouch and crouchwalk must exist in the animation file that DogMobModel
     * points to.
     */
    private static final RawAnimation SIT_ANIM = RawAnimation.begin().thenLoop("crouch");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("crouchwalk");

    private final AnimatableInstanceCache animatableInstanceCache = GeckoLibUtil.createInstanceCache(this);
    private AnimatableManager.ControllerRegistrar controllers;

    public DogMobEntity(class_1299<? extends class_1493> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A transition time of 0 ticks means clips switch with no blending between them.
        controllerRegistrar.add(new AnimationController<>(this, "movement", 0, this::movementPredicate));
    }

    /**
     * Основная логика анимаций: sit при сидении, walk при движении.
     */
    private PlayState movementPredicate(AnimationState<DogMobEntity> state) {
        // Если сидит — просто сидеть
        if (method_6172() || method_24345()) {
            // The sitting check comes first, so a flagged entity shows crouch even while it is
            // moving.
            state.getController().setAnimation(SIT_ANIM);
            return PlayState.CONTINUE;
        }
        // Идёт — проиграть ходьбу
        if (state.isMoving()) {
            // When neither flag is set and the entity is not moving, the predicate returns STOP
            // and no clip plays.
            state.getController().setAnimation(WALK_ANIM);
            return PlayState.CONTINUE;
        }
        // Стоит — не назначаем анимацию
        return PlayState.STOP;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animatableInstanceCache;
    }

    public class_1924 method_48926() {
        return null;
    }

    @Nullable
    @Override
    public class_1296 method_5613(class_3218 world, class_1296 mate) {
        // Delegates breeding to super.method_6717 with the same world and mate.
        return super.method_6717(world, mate);
    }
}
