/*
 * Swaps the skin value a client player returns for a per-UUID override from OverrideStore while
 * overrides are enabled. Two return hooks, one per method name, share one helper, and require = 0
 * lets either target be absent. The helper first tries a whole textures object and otherwise
 * rebuilds the returned value with only its main texture replaced.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.OverrideStore;
import com.solritix.nameskinchanger.util.SkinTexturesCompat;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public abstract class AbstractClientPlayerEntitySkinMixin {

    @Inject(method = "getSkinTextures", at = @At("RETURN"), cancellable = true, require = 0)
    private void nsc_overrideSkinTextures(CallbackInfoReturnable cir) {
        nsc_applySkinOverride(cir);
    }

    @Inject(method = "getSkin", at = @At("RETURN"), cancellable = true, require = 0)
    private void nsc_overrideSkin(CallbackInfoReturnable cir) {
        nsc_applySkinOverride(cir);
    }

    private void nsc_applySkinOverride(CallbackInfoReturnable cir) {
        if (!OverrideStore.isEnabled()) return;

        // The double cast through Object lets the mixin class refer to the player it is merged
        // into.
        class_742 self = (class_742) (Object) this;
        UUID uuid = self.method_5667();
        if (uuid == null) return;

        Object base = cir.getReturnValue();

        // Prefer full SkinTextures override when available and compatible.
        Object texturesOverride = OverrideStore.getSkinOverrideTextures(uuid);
        if (texturesOverride != null) {
            // If base is present but not of a compatible type, skip injecting.
            if (base == null || base.getClass().isInstance(texturesOverride)) {
                cir.setReturnValue(texturesOverride);
                return;
            }
        }

        // Fallback: patch main texture only.
        class_2960 override = OverrideStore.getSkinOverride(uuid);
        if (override == null) return;
        // The main-texture fallback copies from the returned value, so a null return gets no
        // override.
        if (base == null) return;

        Object replaced = SkinTexturesCompat.withMainTexture(base, override);
        if (replaced != null) {
            // This sets the *return value* only (not vanilla state).
            cir.setReturnValue(replaced);
        }
    }
}
