/*
 * Sets up the mod's key bindings: init loads the profile store and registers one menu key plus
 * MAX_SLOTS slot keys through Fabric's KeyBindingHelper, building each binding by matching a
 * constructor of class_304 through reflection. tick is meant to run each client tick after init;
 * it handles queued presses, opening ProfilesScreen for the menu key and applying, for each slot
 * key, the profile whose slot field equals that index. findFreeSlot and KeyCaptureScreen use the
 * same 0-based indices. The category object is looked up once and cached for all later bindings.
 */
package com.solritix.nameskinchanger.gui;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NSCKeybinds {

    /**
     * The length of slotKeys and the bound for every slot index check; valid indices run from 0 to
     * 23.
     */
    public static final int MAX_SLOTS = 24;

    private static final Logger LOGGER = LoggerFactory.getLogger("NameSkinChanger");
    private static final String CATEGORY = "category.nameskinchanger";
    /**
     * Only used when the runtime offers a KeyBinding$Category type; otherwise the CATEGORY string
     * is passed.
     */
    private static final class_2960 CATEGORY_ID = class_2960.method_60655("nameskinchanger", "controls");

    private static class_304 menuKey;
    /**
     * Entries stay null until init registers them; if init throws partway, the later slots stay
     * null and slotKey returns null for them.
     */
    private static final class_304[] slotKeys = new class_304[MAX_SLOTS];

    /**
     * A double-checked cache: the value is written before the flag and both are volatile, so a
     * reader that sees the flag true also sees the value, even when that value is null.
     */
    private static volatile boolean MODERN_CATEGORY_RESOLVED = false;
    private static volatile Object MODERN_CATEGORY = null;

    private NSCKeybinds() {}

    public static void init() {
        // Best-effort: keybind/category APIs changed across MC versions; never crash mod load.
        try {
            // Loaded inside the same try as the bindings, so if loading throws, no key is
            // registered at all.
            NSCProfileStore.load();

            // Menu key (client-side UI only), grave accent by default
            menuKey = KeyBindingHelper.registerKeyBinding(createKeyBinding("key.nameskinchanger.menu", 96));

            // Slot keys (unbound by default)
            for (int i = 0; i < MAX_SLOTS; i++) {
                // The 1-based suffix gives keys profile_1 through profile_24 for indices 0 to 23.
                slotKeys[i] = KeyBindingHelper.registerKeyBinding(createKeyBinding("key.nameskinchanger.profile_" + (i + 1), -1));
            }
        } catch (Throwable t) {
            LOGGER.warn("Keybind init failed (mod will still launch): {}", t.toString());
        }
    }

    public static class_304 menuKey() {
        return menuKey;
    }

    public static class_304 slotKey(int slot) {
        if (slot < 0 || slot >= MAX_SLOTS) return null;
        return slotKeys[slot];
    }

    /**
     * Example: profiles on slots 0, 1 and 3 give 2. Slots outside 0..23, such as -1, are ignored,
     * and -1 is returned once all 24 are taken.
     */
    public static int findFreeSlot() {
        boolean[] used = new boolean[MAX_SLOTS];
        for (NSCProfile p : NSCProfileStore.profiles()) {
            if (p != null && p.slot >= 0 && p.slot < MAX_SLOTS) used[p.slot] = true;
        }
        for (int i = 0; i < MAX_SLOTS; i++) {
            if (!used[i]) return i;
        }
        return -1;
    }

    public static void tick(class_310 mc) {
        if (mc == null || mc.field_1724 == null) return;

        if (menuKey != null) {
            // These loops repeat while method_1436 returns true, so every queued press is handled,
            // not just one per tick.
            while (menuKey.method_1436()) {
                mc.method_1507(new ProfilesScreen());
            }
        }

        for (int i = 0; i < MAX_SLOTS; i++) {
            class_304 kb = slotKeys[i];
            if (kb == null) continue;
            while (kb.method_1436()) {
                // The profile is looked up on each press, so changes in the store apply on the
                // next press; a slot with no profile does nothing.
                NSCProfile p = findProfileBySlot(i);
                if (p != null) NSCCommandRunner.applyProfile(mc, p);
            }
        }
    }

    private static NSCProfile findProfileBySlot(int slot) {
        for (NSCProfile p : NSCProfileStore.profiles()) {
            // When several profiles share a slot, the first one in store order wins.
            if (p != null && p.slot == slot) return p;
        }
        return null;
    }

    private static class_304 createKeyBinding(String translationKey, int defaultKeyCode) {
        // Try to construct a KeyBinding instance via reflection so this works across mappings.
        class_3675.class_307 type = class_3675.class_307.field_1668; // keyboard by default

        Object modernCategory = modernCategory();
        // getDeclaredConstructors has no guaranteed order; the first constructor that matches a
        // shape below and builds without throwing is used.
        Constructor<?>[] ctors = class_304.class.getDeclaredConstructors();
        for (Constructor<?> c : ctors) {
            try {
                Class<?>[] p = c.getParameterTypes();
                c.setAccessible(true);

                // (String, InputUtil.Type, int, String)
                if (p.length == 4 && p[0] == String.class && p[1].getName().equals(class_3675.class_307.class.getName()) &&
                        p[2] == int.class && p[3] == String.class) {
                    return (class_304) c.newInstance(translationKey, type, defaultKeyCode, CATEGORY);
                }

                // Shapes that take the category object are tried only if modernCategory found one;
                // isInstance checks that the parameter accepts it.
                if (modernCategory != null && p.length == 4 && p[0] == String.class && p[1].getName().equals(class_3675.class_307.class.getName()) &&
                        p[2] == int.class && p[3].isInstance(modernCategory)) {
                    return (class_304) c.newInstance(translationKey, type, defaultKeyCode, modernCategory);
                }

                if (modernCategory != null && p.length == 5 && p[0] == String.class && p[1].getName().equals(class_3675.class_307.class.getName()) &&
                        p[2] == int.class && p[3].isInstance(modernCategory) && p[4] == int.class) {
                    // The fifth argument is always 0.
                    return (class_304) c.newInstance(translationKey, type, defaultKeyCode, modernCategory, 0);
                }

                // (String, int, String)
                if (p.length == 3 && p[0] == String.class && p[1] == int.class && p[2] == String.class) {
                    return (class_304) c.newInstance(translationKey, defaultKeyCode, CATEGORY);
                }

                if (modernCategory != null && p.length == 3 && p[0] == String.class && p[1] == int.class
                    && p[2].isInstance(modernCategory)) {
                    return (class_304) c.newInstance(translationKey, defaultKeyCode, modernCategory);
                }

                // (String, InputUtil.Key, Text)
                if (p.length == 3 && p[0] == String.class && p[1].getName().equals("net.minecraft.client.util.InputUtil$Key") &&
                        p[2].getName().equals(class_2561.class.getName())) {
                    // This shape takes a key object and a text, so the key code is wrapped with
                    // scan code 0 and CATEGORY is passed through method_43470.
                    return (class_304) c.newInstance(translationKey, class_3675.method_15985(defaultKeyCode, 0), class_2561.method_43470(CATEGORY));
                }

                // (String, InputUtil.Key, String)
                if (p.length == 3 && p[0] == String.class && p[1].getName().equals("net.minecraft.client.util.InputUtil$Key") &&
                        p[2] == String.class) {
                    return (class_304) c.newInstance(translationKey, class_3675.method_15985(defaultKeyCode, 0), CATEGORY);
                }
            } catch (Throwable ignored) {}
        }
        // Reached when no constructor builds a binding; init catches this and logs it, leaving the
        // remaining keys unregistered.
        throw new RuntimeException("Failed to create KeyBinding for " + translationKey);
    }

    private static Object modernCategory() {
        // Fast path without locking once the lookup has run.
        if (MODERN_CATEGORY_RESOLVED) return MODERN_CATEGORY;

        synchronized (NSCKeybinds.class) {
            if (MODERN_CATEGORY_RESOLVED) return MODERN_CATEGORY;

            try {
                Class<?> categoryClass = Class.forName("net.minecraft.client.option.KeyBinding$Category");
                Method create = categoryClass.getMethod("create", class_2960.class);
                MODERN_CATEGORY = create.invoke(null, CATEGORY_ID);
            } catch (ClassNotFoundException ignored) {
                // No category class: keep category null and use the string-category path.
                MODERN_CATEGORY = null;
            } catch (Throwable t) {
                LOGGER.warn("Modern keybind category setup failed; falling back to legacy category: {}", t.toString());
                MODERN_CATEGORY = null;
            }

            // Set on every path, failure included, so the lookup and any warning happen at most
            // once.
            MODERN_CATEGORY_RESOLVED = true;
            return MODERN_CATEGORY;
        }
    }
}
