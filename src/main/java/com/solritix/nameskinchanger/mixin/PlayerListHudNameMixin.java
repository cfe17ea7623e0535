/*
 * Passes the name that getPlayerName returns through NameMessageTransformer.transform while
 * OverrideStore is enabled. A null name is left alone. The result is replaced only when transform
 * returns a different object, and the check is by identity, so an equal but new text still
 * replaces it.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.NameMessageTransformer;
import com.solritix.nameskinchanger.OverrideStore;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
public abstract class PlayerListHudNameMixin {
	@Inject(method = "getPlayerName", at = @At("RETURN"), cancellable = true)
	private void nsc_transformTabName(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
		if (!OverrideStore.isEnabled()) {
			return;
		}
		class_2561 original = cir.getReturnValue();
		if (original == null) {
			return;
		}
		class_2561 transformed = NameMessageTransformer.transform(original);
		if (transformed != original) {
			cir.setReturnValue(transformed);
		}
	}
}
