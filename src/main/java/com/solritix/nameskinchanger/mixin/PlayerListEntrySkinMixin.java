/*
 * Substitutes the value getSkinTextures returns for a list entry, keyed by the id in the entry's
 * GameProfile. The profile is read by reflection, first through a declared getProfile method and
 * then through the first declared GameProfile field, with each lookup cached per runtime class. A
 * complete textures override from OverrideStore is preferred. Otherwise a lone skin identifier is
 * spliced into the base value by SkinTexturesCompat.withMainTexture.
 */
package com.solritix.nameskinchanger.mixin;

import com.mojang.authlib.GameProfile;
import com.solritix.nameskinchanger.OverrideStore;
import com.solritix.nameskinchanger.util.GameProfileCompat;
import com.solritix.nameskinchanger.util.SkinTexturesCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides tab list (player list HUD) skin textures per-player.
 *
 * <p>The override is applied to the value returned by {@code getSkinTextures()}.</p>
 *
 * <p>This mixin is intentionally defensive:</p>
 * <ul>
 *   <li>{@code require = 0} prevents hard failures if the method name/signature changes.</li>
 *   <li>Best-effort replacement is done via {@link SkinTexturesCompat}; if we cannot safely
 *   update the main texture, we keep the base textures.</li>
 * </ul>
 */
@Mixin(class_640.class)
public abstract class PlayerListEntrySkinMixin {

	/**
	 * Only successful lookups are stored, so a class lacking such a field is rescanned on every
	 * call.
	 */
	@Unique
	private static final ConcurrentHashMap<Class<?>, Field> NSC_PROFILE_FIELD_CACHE = new ConcurrentHashMap<>();

	@Unique
	private static final ConcurrentHashMap<Class<?>, Method> NSC_GETPROFILE_METHOD_CACHE = new ConcurrentHashMap<>();

	@Inject(method = "getSkinTextures", at = @At("RETURN"), cancellable = true, require = 0)
	private void nsc_overrideEntrySkinTextures(CallbackInfoReturnable<?> cir) {
		if (!OverrideStore.isEnabled()) {
			return;
		}
		@SuppressWarnings("DataFlowIssue")
		class_640 self = (class_640) (Object) this;
		GameProfile profile = nsc_getProfile(self);
		if (profile == null) {
			return;
		}
		UUID uuid = GameProfileCompat.getId(profile);
		if (uuid == null) {
			return;
		}

		Object base = cir.getReturnValue();

		Object texturesOverride = OverrideStore.getSkinOverrideTextures(uuid);
		// The whole override is used only when it is an instance of the base value's runtime
		// class, so a value of another type is never returned; with a null base any non-null
		// override is taken.
		if (texturesOverride != null && (base == null || base.getClass().isInstance(texturesOverride))) {
			@SuppressWarnings({"rawtypes", "unchecked"})
			CallbackInfoReturnable raw = (CallbackInfoReturnable) cir;
			raw.setReturnValue(texturesOverride);
			return;
		}

		class_2960 override = OverrideStore.getSkinOverride(uuid);
		if (override == null) {
			return;
		}

		// With no base there is nothing to rebuild, so the identifier-only override is dropped.
		if (base == null) {
			return;
		}

		Object replaced = SkinTexturesCompat.withMainTexture(base, override);
		// Null means no rewrite strategy fit, and the base value stays.
		if (replaced != null) {
			@SuppressWarnings({"rawtypes", "unchecked"})
			CallbackInfoReturnable raw = (CallbackInfoReturnable) cir;
			raw.setReturnValue(replaced);
		}
	}

	/**
	 * Returns null unless a GameProfile is found; a getProfile that returns anything else, or
	 * throws, falls through to the field scan.
	 */
	@Unique
	private static GameProfile nsc_getProfile(class_640 entry) {
		// 1) Try a getProfile() method.
		try {
			Method m = nsc_findGetProfileMethod(entry.getClass());
			if (m != null) {
				Object v = m.invoke(entry);
				if (v instanceof GameProfile) {
					return (GameProfile) v;
				}
			}
		} catch (Throwable ignored) {
		}

		// 2) Best-effort: find the GameProfile field and read it.
		try {
			Field f = nsc_findProfileField(entry.getClass());
			if (f == null) {
				return null;
			}
			Object v = f.get(entry);
			if (!(v instanceof GameProfile)) {
				return null;
			}
			return (GameProfile) v;
		} catch (Throwable ignored) {
			return null;
		}
	}

	@Unique
	private static Method nsc_findGetProfileMethod(Class<?> cls) {
		Method cached = NSC_GETPROFILE_METHOD_CACHE.get(cls);
		if (cached != null) {
			return cached;
		}
		Method found = null;
		try {
			// getDeclaredMethod searches only this exact class, so a getProfile inherited from a
			// superclass is not found.
			Method m = cls.getDeclaredMethod("getProfile");
			m.setAccessible(true);
			found = m;
		} catch (Throwable ignored) {
		}
		if (found != null) {
			NSC_GETPROFILE_METHOD_CACHE.put(cls, found);
		}
		return found;
	}

	@Unique
	private static Field nsc_findProfileField(Class<?> cls) {
		Field cached = NSC_PROFILE_FIELD_CACHE.get(cls);
		if (cached != null) {
			return cached;
		}
		Field found = null;
		try {
			// getDeclaredFields likewise skips superclass fields, and the first field whose type
			// is exactly GameProfile is taken.
			for (Field f : cls.getDeclaredFields()) {
				if (f.getType() == GameProfile.class) {
					f.setAccessible(true);
					found = f;
					break;
				}
			}
		} catch (Throwable ignored) {
		}
		if (found != null) {
			NSC_PROFILE_FIELD_CACHE.put(cls, found);
		}
		return found;
	}
}
