/*
 * Rewrites a chat line's content each time content() is read, so lines already held are shown with
 * the death-message transform and plainize step applied, while the record's own field is left as
 * it was.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.AggressiveDeathMessageFixer;
import com.solritix.nameskinchanger.DeathMessagePlainizer;
import com.solritix.nameskinchanger.OverrideStore;

import net.minecraft.class_2561;
import net.minecraft.class_303;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Chat rendering overlay: rewrite the content text of a ChatHudLine at read time.
 */
@Mixin(class_303.class)
public abstract class ChatHudLineContentMixin {

    /**
     * Per-thread flag that stops the rewrite from re-entering when the transforms themselves call
     * content() on a line.
     */
    private static final ThreadLocal<Boolean> NSC_GUARD = ThreadLocal.withInitial(() -> false);

    @Inject(method = "content()Lnet/minecraft/text/Text;", at = @At("RETURN"), cancellable = true)
    private void nsc_rewriteContent(CallbackInfoReturnable<class_2561> cir) {
        if (!OverrideStore.isEnabled()) return;
        if (NSC_GUARD.get()) return;
        try {
            NSC_GUARD.set(true);
            class_2561 original = cir.getReturnValue();
            if (original == null) return;

            class_2561 t = AggressiveDeathMessageFixer.transform(original);
            t = DeathMessagePlainizer.plainizeIfDeath(t);
            if (t != original) cir.setReturnValue(t);
        } finally {
            // Reset in finally so the early return on a null text or a thrown exception cannot
            // leave the flag set and disable the rewrite on this thread.
            NSC_GUARD.set(false);
        }
    }
}
