/*
 * Adds a shake offset to the camera's rotation after each camera update. The mixin runs at the end
 * of method_19321, asks CameraShake for an offset interpolated with that frame's tickDelta, and
 * writes the rotation back through the shadowed setter.
 */
package bravitro.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import bravitro.client.CameraShake;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {

    @Shadow
    public abstract float method_19330();

    @Shadow
    public abstract float method_19329();

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void bravitro$applyCameraShake(class_1922 area, class_1297 focusedEntity,
                                  boolean thirdPerson, boolean inverseView,
                                  float tickDelta, CallbackInfo ci) {
        float[] offset = CameraShake.getInterpolatedOffset(tickDelta);

        // An offset of zero on both axes leaves the rotation as the update set it. offset[0] is
        // added to method_19330 and offset[1] to method_19329, matching the yaw-then-pitch order
        // of method_19325.
        if (offset[0] != 0 || offset[1] != 0) {
            method_19325(method_19330() + offset[0], method_19329() + offset[1]);
        }
    }
}
