/*
 * Hands every getText result to DisplayNameTagsInstantFixer.rewrite, together with
 * class_310.method_1551() and this object, and always returns what it gives back. Unlike the other
 * hooks there is no OverrideStore check here, so any gating or null handling rests inside rewrite.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.DisplayNameTagsInstantFixer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_8113.class_8123.class)
public abstract class TextDisplayEntityTextMixin {
	@Inject(method = "getText", at = @At("RETURN"), cancellable = true)
	private void nsc$rewriteTextDisplayText(CallbackInfoReturnable<class_2561> cir) {
		class_2561 original = cir.getReturnValue();
		class_2561 rewritten = DisplayNameTagsInstantFixer.rewrite(class_310.method_1551(), (class_8113.class_8123) (Object) this, original);
		cir.setReturnValue(rewritten);
	}
}
