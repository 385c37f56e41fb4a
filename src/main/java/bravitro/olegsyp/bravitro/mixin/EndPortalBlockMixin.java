/*
 * Mixin that injects at the start of class_2334.method_9548 and cancels the call whenever
 * ModConfig.isEndEnabled() returns false, so the method's own body does not run for that entity.
 * When the config allows it, the method runs unchanged.
 */
package bravitro.olegsyp.bravitro.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2334;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import bravitro.olegsyp.bravitro.config.ModConfig;

@Mixin(class_2334.class)
public class EndPortalBlockMixin {
    @Inject(method = "method_9548", at = @At("HEAD"), cancellable = true)
    private void bravitro$blockEndTeleport(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity, CallbackInfo ci) {
        if (!ModConfig.isEndEnabled()) {
            ci.cancel();
        }
    }
}
