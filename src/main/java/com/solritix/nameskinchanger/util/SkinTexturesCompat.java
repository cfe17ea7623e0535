/*
 * Reads and rebuilds skin texture values by reflection, without compiling against their exact
 * shape. mainTexture and textureIdentifier pull a class_2960 out of records, interfaces or the
 * value itself via extractIdentifier, and model picks a class_8685.class_7920 constant from the
 * first enum-valued member. withMainTexture first copies a record with its texture component
 * replaced, then falls back to a one-argument withOverride call with a freshly built override
 * object. Failures inside the helpers are swallowed and reported as null so callers can keep their
 * original value.
 */
package com.solritix.nameskinchanger.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.RecordComponent;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_8685;

/**
 * Compatibility helpers for {@link class_8685} (used for per-player skin overrides).
 *
 * <p>Two rewrite strategies are supported:</p>
 * <ul>
 *   <li><b>Legacy</b>: a record whose first component (or first {@link class_2960} component) holds the texture.</li>
 *   <li><b>Modern</b>: a {@code withOverride} method taking an override built from {@code AssetInfo.TextureAssetInfo}.</li>
 * </ul>
 *
 * <p>This class encapsulates all reflection and rewrite heuristics so the rest of the codebase can stay focused on
 * rendering overrides.</p>
 */
public final class SkinTexturesCompat {
	private SkinTexturesCompat() {
	}

	/**
	 * Extract the "main texture" identifier from {@link class_8685}.
	 */
	public static class_2960 mainTexture(Object textures) {
		if (textures == null) {
			return null;
		}
		// Best-effort: treat SkinTextures as a record and prefer the first component that yields an Identifier.
		try {
			// A non-record gives null here and returns at once without reaching the fallback
			// below; that fallback runs only when no component yields an identifier or an accessor
			// throws.
			RecordComponent[] comps = textures.getClass().getRecordComponents();
			if (comps == null) {
				return null;
			}
			for (RecordComponent comp : comps) {
				Object value = comp.getAccessor().invoke(textures);
				class_2960 id = extractIdentifier(value);
				if (id != null) {
					return id;
				}
			}
		} catch (Throwable ignored) {
		}

		// Fall back to extracting from the textures object itself.
		return extractIdentifier(textures);
	}

	/**
	 * Returns the {@link class_8685.class_7920} value.
	 */
	public static class_8685.class_7920 model(Object textures) {
		if (textures == null) {
			return class_8685.class_7920.field_41123;
		}

		Object modelValue = null;

		// Look for an enum-valued record component first.
		try {
			RecordComponent[] comps = textures.getClass().getRecordComponents();
			if (comps != null) {
				for (RecordComponent comp : comps) {
					Object value = comp.getAccessor().invoke(textures);
					// The first enum-typed component value is taken as the model, whichever enum
					// it belongs to.
					if (value != null && value.getClass().isEnum()) {
						modelValue = value;
						break;
					}
				}
			}
		} catch (Throwable ignored) {
		}

		if (modelValue == null) {
			// Fallback scan over public no-argument methods with enum return types; getMethods
			// returns them in no particular order, so with several candidates the one chosen is
			// not fixed.
			for (Method method : textures.getClass().getMethods()) {
				if (method.getParameterCount() != 0) {
					continue;
				}
				if (!method.getReturnType().isEnum()) {
					continue;
				}
				try {
					method.setAccessible(true);
					modelValue = method.invoke(textures);
					if (modelValue != null) {
						break;
					}
				} catch (Throwable ignored) {
				}
			}
		}

		// With no enum found, String.valueOf(null) gives "null", which is not SLIM, so field_41123
		// results; only a name equal to SLIM in any letter case gives field_41122.
		String name = (modelValue instanceof Enum<?>) ? ((Enum<?>) modelValue).name() : String.valueOf(modelValue);
		return "SLIM".equalsIgnoreCase(name) ? class_8685.class_7920.field_41122 : class_8685.class_7920.field_41123;
	}

	/**
	 * Best-effort extraction of an {@link class_2960} from various representations.
	 */
	public static class_2960 textureIdentifier(Object value) {
		return extractIdentifier(value);
	}

	/**
	 * Returns a new {@link class_8685} with a modified main texture.
	 *
	 * <p>The modification is best-effort and returns {@code null} if no rewrite strategy works.
	 * In that case, callers should keep the original base textures.</p>
	 */
	public static Object withMainTexture(Object base, class_2960 override) {
		// Returns base unchanged, not null, when either argument is null, unlike the null returned
		// when no strategy fits.
		if (base == null || override == null) {
			return base;
		}

		Object legacy = tryLegacyRecordRewrite(base, override);
		if (legacy != null) {
			return legacy;
		}

		Object modern = tryModernOverride(base, override);
		if (modern != null) {
			return modern;
		}

		return null;
	}

	/**
	 * Rebuilds the record from all its read component values: the first component is rewritten if
	 * rewriteTextureComponent yields a value of its type, else the first class_2960-typed
	 * component becomes the override. Example: for a record (class_2960 a, String b) the first
	 * step already replaces a; if a is null, the loop replaces it instead.
	 */
	private static Object tryLegacyRecordRewrite(Object base, class_2960 override) {
		try {
			Class<?> cls = base.getClass();
			if (!cls.isRecord()) {
				return null;
			}
			RecordComponent[] comps = cls.getRecordComponents();
			if (comps == null || comps.length == 0) {
				return null;
			}
			Object[] args = new Object[comps.length];
			Class<?>[] types = new Class<?>[comps.length];
			for (int i = 0; i < comps.length; i++) {
				types[i] = comps[i].getType();
				args[i] = comps[i].getAccessor().invoke(base);
			}

			boolean changed = false;
			if (args.length > 0) {
				Object rewrittenTexture = rewriteTextureComponent(args[0], override);
				// isInstance keeps a value of the wrong type away from the constructor, where
				// newInstance would throw.
				if (rewrittenTexture != null && types[0].isInstance(rewrittenTexture)) {
					args[0] = rewrittenTexture;
					changed = true;
				}
			}

			for (int i = 0; !changed && i < types.length; i++) {
				if (types[i] == class_2960.class) {
					args[i] = override;
					changed = true;
					break;
				}
			}
			if (!changed) {
				return null;
			}

			// The constructor must match the component types exactly and in order, which for a
			// record is its canonical constructor.
			Constructor<?> ctor = findExactConstructor(cls, types);
			if (ctor == null) {
				return null;
			}
			ctor.setAccessible(true);
			return ctor.newInstance(args);
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Uses the first public one-argument method named withOverride found by getMethods; its
	 * parameter type decides which class createSkinOverride builds.
	 */
	private static Object tryModernOverride(Object base, class_2960 override) {
		try {
			Method withOverride = null;
			for (Method method : base.getClass().getMethods()) {
				if (method.getName().equals("withOverride") && method.getParameterCount() == 1) {
					withOverride = method;
					break;
				}
			}
			if (withOverride == null) {
				return null;
			}

			Object textureAssetInfo = createTextureAssetInfo(override);
			if (textureAssetInfo == null) {
				return null;
			}

			Object skinOverride = createSkinOverride(withOverride.getParameterTypes()[0], textureAssetInfo);
			if (skinOverride == null) {
				return null;
			}

			return withOverride.invoke(base, skinOverride);
		} catch (Throwable ignored) {
			return null;
		}
	}

	private static Object createTextureAssetInfo(class_2960 override) {
		try {
			// The class is looked up by name; if it is absent, the exception reaches the outer
			// catch and null is returned.
			Class<?> cls = Class.forName("net.minecraft.util.AssetInfo$TextureAssetInfo");
			try {
				// A two-identifier constructor is tried first with the override passed for both,
				// then a one-identifier constructor.
				Constructor<?> ctor = cls.getDeclaredConstructor(class_2960.class, class_2960.class);
				ctor.setAccessible(true);
				return ctor.newInstance(override, override);
			} catch (Throwable ignored) {
				Constructor<?> ctor = cls.getDeclaredConstructor(class_2960.class);
				ctor.setAccessible(true);
				return ctor.newInstance(override);
			}
		} catch (Throwable ignored) {
			return null;
		}
	}

	private static Object createSkinOverride(Class<?> skinOverrideClass, Object textureAssetInfo) {
		try {
			// The texture info fills the first of four Optional slots and the other three stay
			// empty; a constructor is tried before a static create method of the same shape.
			Constructor<?> ctor = skinOverrideClass.getDeclaredConstructor(Optional.class, Optional.class, Optional.class, Optional.class);
			ctor.setAccessible(true);
			return ctor.newInstance(Optional.of(textureAssetInfo), Optional.empty(), Optional.empty(), Optional.empty());
		} catch (Throwable ignored) {
		}

		try {
			Method create = skinOverrideClass.getDeclaredMethod("create", Optional.class, Optional.class, Optional.class, Optional.class);
			create.setAccessible(true);
			return create.invoke(null, Optional.of(textureAssetInfo), Optional.empty(), Optional.empty(), Optional.empty());
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Compares parameter types with ==, so only an exact match in count, order and type is
	 * returned, and the first such declared constructor wins.
	 */
	private static Constructor<?> findExactConstructor(Class<?> cls, Class<?>[] types) {
		for (Constructor<?> c : cls.getDeclaredConstructors()) {
			Class<?>[] p = c.getParameterTypes();
			if (p.length != types.length) {
				continue;
			}
			boolean ok = true;
			for (int i = 0; i < p.length; i++) {
				if (p[i] != types[i]) {
					ok = false;
					break;
				}
			}
			if (ok) {
				return c;
			}
		}
		return null;
	}

	private static Object invokeNoArg(Object target, String methodName) {
		if (target == null) {
			return null;
		}
		try {
			Method method = target.getClass().getMethod(methodName);
			method.setAccessible(true);
			return method.invoke(target);
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Tries the value itself, then a unique identifier-returning interface method, then
	 * class_2960-typed record components, skipping null ones. With exactly two components, both
	 * identifiers, the second is returned, otherwise the first. Example: (class_2960 a, class_2960
	 * b) yields b, while (class_2960 a, class_2960 b, int c) yields a.
	 */
	private static class_2960 extractIdentifier(Object value) {
		if (value instanceof class_2960) {
			return (class_2960) value;
		}
		if (value == null) {
			return null;
		}

		class_2960 viaInterface = invokeDeclaredInterfaceIdentifier(value, value.getClass());
		if (viaInterface != null) {
			return viaInterface;
		}

		try {
			RecordComponent[] comps = value.getClass().getRecordComponents();
			// A non-record that failed the interface path yields null.
			if (comps == null) {
				return null;
			}
			class_2960 first = null;
			class_2960 second = null;
			int count = 0;
			for (RecordComponent comp : comps) {
				if (comp.getType() != class_2960.class) {
					continue;
				}
				Object resolved = comp.getAccessor().invoke(value);
				if (!(resolved instanceof class_2960)) {
					continue;
				}
				class_2960 id = (class_2960) resolved;
				count++;
				if (count == 1) {
					first = id;
				} else if (count == 2) {
					second = id;
				}
			}
			if (count == 2 && comps.length == 2 && second != null) {
				return second;
			}
			return first;
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Walks the interfaces directly implemented by type, then recursively their superinterfaces,
	 * depth first; interfaces of superclasses are not visited. An interface counts only if it
	 * declares exactly one no-argument method returning class_2960.
	 */
	private static class_2960 invokeDeclaredInterfaceIdentifier(Object value, Class<?> type) {
		if (type == null) {
			return null;
		}
		for (Class<?> iface : type.getInterfaces()) {
			Method candidate = null;
			for (Method method : iface.getDeclaredMethods()) {
				if (method.getParameterCount() != 0) {
					continue;
				}
				if (method.getReturnType() != class_2960.class) {
					continue;
				}
				// A second match clears the candidate and stops the scan, so an ambiguous
				// interface is never invoked.
				if (candidate != null) {
					candidate = null;
					break;
				}
				candidate = method;
			}
			if (candidate != null) {
				try {
					candidate.setAccessible(true);
					Object resolved = candidate.invoke(value);
					if (resolved instanceof class_2960) {
						return (class_2960) resolved;
					}
				} catch (Throwable ignored) {
				}
			}
			class_2960 nested = invokeDeclaredInterfaceIdentifier(value, iface);
			if (nested != null) {
				return nested;
			}
		}
		return null;
	}

	/**
	 * An identifier is replaced outright. A record with exactly one class_2960 component gets that
	 * one set, and a record of exactly two components, both class_2960, gets both set; any other
	 * shape returns null. Example: (class_2960 a, class_2960 b) becomes (override, override),
	 * while (class_2960 a, class_2960 b, String c) is left alone.
	 */
	private static Object rewriteTextureComponent(Object value, class_2960 override) {
		if (value == null || override == null) {
			return null;
		}
		if (value instanceof class_2960) {
			return override;
		}

		try {
			Class<?> cls = value.getClass();
			if (!cls.isRecord()) {
				return null;
			}
			RecordComponent[] comps = cls.getRecordComponents();
			if (comps == null || comps.length == 0) {
				return null;
			}

			Object[] args = new Object[comps.length];
			Class<?>[] types = new Class<?>[comps.length];
			int identifierCount = 0;
			for (int i = 0; i < comps.length; i++) {
				types[i] = comps[i].getType();
				args[i] = comps[i].getAccessor().invoke(value);
				if (types[i] == class_2960.class) {
					identifierCount++;
				}
			}

			boolean changed = false;
			if (identifierCount == 1) {
				for (int i = 0; i < types.length; i++) {
					if (types[i] == class_2960.class) {
						args[i] = override;
						changed = true;
						break;
					}
				}
			} else if (identifierCount == 2 && comps.length == 2) {
				for (int i = 0; i < types.length; i++) {
					if (types[i] == class_2960.class) {
						args[i] = override;
						changed = true;
					}
				}
			}
			if (!changed) {
				return null;
			}

			Constructor<?> ctor = findExactConstructor(cls, types);
			if (ctor == null) {
				return null;
			}
			ctor.setAccessible(true);
			return ctor.newInstance(args);
		} catch (Throwable ignored) {
			return null;
		}
	}
}
