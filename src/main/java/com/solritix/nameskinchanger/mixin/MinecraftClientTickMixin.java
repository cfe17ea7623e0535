/*
 * At the end of each client tick, runs four per-tick updates in a fixed order, each given the
 * client instance.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.DisplayNameTagsClientRefresher;
import com.solritix.nameskinchanger.OverrideStore;
import com.solritix.nameskinchanger.TablistOverrideLinker;
import com.solritix.nameskinchanger.gui.NSCKeybinds;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MinecraftClientTickMixin {

    @Inject(method = "tick", at = @At("TAIL"))
    private void nsc$tick(CallbackInfo ci) {
        class_310 mc = (class_310) (Object) this;
        // The active target is refreshed before the tab list linker, name-tag refresher and
        // keybinds run in the same tick.
        OverrideStore.refreshActiveTarget(mc);
        TablistOverrideLinker.tick(mc);
        DisplayNameTagsClientRefresher.tick(mc);
        NSCKeybinds.tick(mc);
    }
}
