/*
 * Reads a profile's id and name by trying up to three reflective strategies in turn. Both lookups
 * cache the handles they find in static volatile fields, resolved against the class of the first
 * profile passed in. A lookup that finds nothing caches null and is searched again on the next
 * call. Every failure is swallowed and moves on to the next strategy, including an invoke on a
 * profile of another class; a result of the wrong type also falls through, and null comes back
 * when all three fail. Optional results are unwrapped, except from getId.
 */
package com.solritix.nameskinchanger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;
import java.util.UUID;

/**
 * Reads a GameProfile's id and name via reflection, trying getId/getName, then id/name methods,
 * then the id/name fields.
 */
public final class GameProfileCompat {
    private GameProfileCompat() {}

    /**
     * Concurrent first calls may each resolve and store a handle; volatile makes a stored handle
     * visible to other threads.
     */
    private static volatile Method GET_ID;
    private static volatile Method ID;
    private static volatile Field ID_FIELD;

    private static volatile Method GET_NAME;
    private static volatile Method NAME;
    private static volatile Field NAME_FIELD;

    public static UUID uuid(Object profile) {
        if (profile == null) return null;

        try {
            // The handle is cached from the first class seen; a profile of another class makes
            // invoke throw, and the catch turns that into a fall-through.
            Method m = GET_ID;
            if (m == null) {
                m = findNoArg(profile.getClass(), "getId");
                GET_ID = m;
            }
            if (m != null) {
                Object v = m.invoke(profile);
                if (v instanceof UUID) return (UUID) v;
            }
        } catch (Throwable ignored) {
        }

        try {
            Method m = ID;
            if (m == null) {
                m = findNoArg(profile.getClass(), "id");
                ID = m;
            }
            if (m != null) {
                Object v = m.invoke(profile);
                if (v instanceof UUID) return (UUID) v;
                // An accessor named like a record component may wrap the id in an Optional; an
                // empty one falls through.
                if (v instanceof Optional<?>) {
                    Object inner = ((Optional<?>) v).orElse(null);
                    if (inner instanceof UUID) return (UUID) inner;
                }
            }
        } catch (Throwable ignored) {
        }

        // Direct field fallback.
        try {
            Field f = ID_FIELD;
            if (f == null) {
                f = findField(profile.getClass(), "id");
                if (f != null) f.setAccessible(true);
                ID_FIELD = f;
            }
            // With no field found, no strategy is left, so null is returned directly.
            if (f == null) return null;
            Object v = f.get(profile);
            if (v instanceof UUID) return (UUID) v;
            if (v instanceof Optional<?>) {
                Object inner = ((Optional<?>) v).orElse(null);
                if (inner instanceof UUID) return (UUID) inner;
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    public static String name(Object profile) {
        if (profile == null) return null;

        try {
            Method m = GET_NAME;
            if (m == null) {
                m = findNoArg(profile.getClass(), "getName");
                GET_NAME = m;
            }
            if (m != null) {
                Object v = m.invoke(profile);
                if (v instanceof String) return (String) v;
                if (v instanceof Optional<?>) {
                    Object inner = ((Optional<?>) v).orElse(null);
                    if (inner instanceof String) return (String) inner;
                }
            }
        } catch (Throwable ignored) {
        }

        try {
            Method m = NAME;
            if (m == null) {
                m = findNoArg(profile.getClass(), "name");
                NAME = m;
            }
            if (m != null) {
                Object v = m.invoke(profile);
                if (v instanceof String) return (String) v;
                if (v instanceof Optional<?>) {
                    Object inner = ((Optional<?>) v).orElse(null);
                    if (inner instanceof String) return (String) inner;
                }
            }
        } catch (Throwable ignored) {
        }

        // Direct field fallback.
        try {
            Field f = NAME_FIELD;
            if (f == null) {
                f = findField(profile.getClass(), "name");
                if (f != null) f.setAccessible(true);
                NAME_FIELD = f;
            }
            if (f == null) return null;
            Object v = f.get(profile);
            if (v instanceof String) return (String) v;
            if (v instanceof Optional<?>) {
                Object inner = ((Optional<?>) v).orElse(null);
                if (inner instanceof String) return (String) inner;
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * getMethod finds public methods, inherited ones included; getDeclaredMethod then covers
     * non-public methods declared on cls itself, but not inherited non-public ones. setAccessible
     * can throw for types in closed modules, which sends the search on to the next step or to
     * null.
     */
    private static Method findNoArg(Class<?> cls, String name) {
        try {
            Method m = cls.getMethod(name);
            m.setAccessible(true);
            return m;
        } catch (Throwable ignored) {
        }
        try {
            Method m = cls.getDeclaredMethod(name);
            m.setAccessible(true);
            return m;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * The same two-step search for fields; setAccessible is called here as well, so the caller's
     * second call changes nothing.
     */
    private static Field findField(Class<?> cls, String name) {
        try {
            Field f = cls.getField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable ignored) {
        }
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable ignored) {
        }
        return null;
    }
}
