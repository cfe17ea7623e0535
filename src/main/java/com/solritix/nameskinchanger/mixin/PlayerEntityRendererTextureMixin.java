/*
 * Swaps the skin texture chosen by getTexture before the vanilla body runs, by mapping the render
 * state back to a live entity. The state's field_53528 is looked up through method_8469, and only
 * a class_742 with a non-null id goes on. A full textures override from OverrideStore wins through
 * SkinTexturesCompat.mainTexture, and a lone skin identifier is the fallback. Setting a return
 * value at HEAD on a cancellable callback skips the vanilla lookup entirely.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.OverrideStore;
import com.solritix.nameskinchanger.util.SkinTexturesCompat;

import java.util.UUID;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides the player skin texture during entity-render-state texturing.
 *
 * <p>Semantics:</p>
 * <ul>
 *   <li>Prefers the main texture of {@link OverrideStore#getSkinOverrideTextures(UUID)} when present</li>
 *   <li>Otherwise uses {@link OverrideStore#getSkinOverride(UUID)} when active</li>
 * </ul>
 */
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererTextureMixin {
	@Inject(
		method = "getTexture(Lnet/minecraft/client/render/entity/state/PlayerEntityRenderState;)Lnet/minecraft/util/Identifier;",
		at = @At("HEAD"),
		cancellable = true,
		require = 0
	)
	private void nsc_overridePlayerTexture(class_10055 state, CallbackInfoReturnable<class_2960> cir) {
		if (!OverrideStore.isEnabled()) {
			return;
		}

		class_310 mc = class_310.method_1551();
		if (mc.field_1687 == null) {
			return;
		}

		class_1297 e;
		// Any failure in the lookup leaves the vanilla texture in place instead of breaking the
		// render.
		try {
			e = mc.field_1687.method_8469(state.field_53528);
		} catch (Throwable ignored) {
			return;
		}

		if (!(e instanceof class_742)) {
			return;
		}
		class_742 player = (class_742) e;

		UUID uuid = player.method_5667();
		if (uuid == null) {
			return;
		}

		Object texturesOverride = OverrideStore.getSkinOverrideTextures(uuid);
		// mainTexture returns null for a null override, so with no textures override set this
		// falls through to the single-identifier path.
		class_2960 texture = SkinTexturesCompat.mainTexture(texturesOverride);
		if (texture != null) {
			cir.setReturnValue(texture);
			return;
		}

		class_2960 override = OverrideStore.getSkinOverride(uuid);
		if (override == null) {
			return;
		}

		cir.setReturnValue(override);
	}
}
