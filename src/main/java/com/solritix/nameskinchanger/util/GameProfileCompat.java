/*
 * Reads a GameProfile's id and name by reflecting on public no-argument getId and getName methods,
 * so callers work whether or not those accessors exist on the profile class at hand. Each method
 * lookup is cached per runtime class with computeIfAbsent. Any failure, a missing method or a
 * wrong return type yields null instead of an exception.
 */
package com.solritix.nameskinchanger.util;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflection-based helpers to read common fields from {@link GameProfile}.
 */
public final class GameProfileCompat {
	private static final ConcurrentHashMap<Class<?>, Method> ID_METHOD = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<Class<?>, Method> NAME_METHOD = new ConcurrentHashMap<>();

	private GameProfileCompat() {
	}

	public static UUID getId(GameProfile profile) {
		if (profile == null) {
			return null;
		}
		try {
			// When the lambda returns null, computeIfAbsent stores nothing, so a class lacking
			// getId is looked up again on every call.
			Method m = ID_METHOD.computeIfAbsent(profile.getClass(), cls -> {
				try {
					Method mm = cls.getMethod("getId");
					mm.setAccessible(true);
					return mm;
				} catch (Throwable ignored) {
					return null;
				}
			});
			if (m == null) {
				return null;
			}
			Object v = m.invoke(profile);
			return (v instanceof UUID) ? (UUID) v : null;
		} catch (Throwable ignored) {
			return null;
		}
	}

	public static String getName(GameProfile profile) {
		if (profile == null) {
			return null;
		}
		try {
			Method m = NAME_METHOD.computeIfAbsent(profile.getClass(), cls -> {
				try {
					Method mm = cls.getMethod("getName");
					mm.setAccessible(true);
					return mm;
				} catch (Throwable ignored) {
					return null;
				}
			});
			if (m == null) {
				return null;
			}
			Object v = m.invoke(profile);
			return (v instanceof String) ? (String) v : null;
		} catch (Throwable ignored) {
			return null;
		}
	}
}
