/*
 * Passes every non-null custom name an entity returns through NameMessageTransformer while
 * overrides are enabled; a null name is left null.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.NameMessageTransformer;
import com.solritix.nameskinchanger.OverrideStore;

import net.minecraft.class_1297;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EntityCustomNameMixin {
    /**
     * require = 0 lets the mod load even if getCustomName is not found to inject into.
     */
    @Inject(method = "getCustomName", at = @At("RETURN"), cancellable = true, require = 0)
    private void nsc_rewriteCustomName(CallbackInfoReturnable<class_2561> cir) {
        if (!OverrideStore.isEnabled()) return;
        class_2561 t = cir.getReturnValue();
        if (t == null) return;
        cir.setReturnValue(NameMessageTransformer.transform(t));
    }
}
