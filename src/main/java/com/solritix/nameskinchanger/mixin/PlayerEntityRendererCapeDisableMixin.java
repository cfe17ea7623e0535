package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.OverrideStore;

import java.util.UUID;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_2960;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Disables cape rendering when a per-player skin override is active.
 *
 * <p>Runs at the return of the cape update so the base logic has already filled in the render state.</p>
 */
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererCapeDisableMixin {

	/**
	 * With require = 0 the game still loads if this target signature is absent. Capes then simply
	 * keep rendering.
	 */
	@Inject(
		method = "updateCape(Lnet/minecraft/client/network/AbstractClientPlayerEntity;Lnet/minecraft/client/render/entity/state/PlayerEntityRenderState;F)V",
		at = @At("RETURN"),
		require = 0
	)
	private static void nsc_disableCapeWhenOverridden(class_742 player, class_10055 state, float tickProgress, CallbackInfo ci) {
		if (!OverrideStore.isEnabled()) {
			return;
		}
		UUID uuid = player.method_5667();
		if (uuid == null) {
			return;
		}
		// Only getSkinOverride is checked here, not getSkinOverrideTextures, so a textures-only
		// override leaves the cape visible.
		class_2960 skin = OverrideStore.getSkinOverride(uuid);
		if (skin == null) {
			return;
		}
		// Hide the cape while a skin override is active.
		state.field_53532 = false;
	}
}
