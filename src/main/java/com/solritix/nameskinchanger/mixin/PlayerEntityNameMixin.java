/*
 * Does for getName what the display-name hook does for getDisplayName: at return, while
 * OverrideStore is enabled and holds a non-null name override for this entity's method_5667() key,
 * that override replaces the computed name; otherwise nothing changes.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.OverrideStore;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityNameMixin {
	@Inject(method = "getName", at = @At("RETURN"), cancellable = true)
	private void nsc_forceName(CallbackInfoReturnable<class_2561> cir) {
		if (!OverrideStore.isEnabled()) {
			return;
		}
		class_1657 self = (class_1657) (Object) this;
		class_2561 override = OverrideStore.getNameOverride(self.method_5667());
		if (override != null) {
			cir.setReturnValue(override);
		}
	}
}
