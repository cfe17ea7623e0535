/* Minecraft stand-in: KeyBinding (intermediary class_304): a named action bound to a key. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, class_304> KEY_TO_BINDINGS = new HashMap<>();

    private final String translationKey;
    private final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;
    private int timesPressed;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.defaultKey = type.method_1447(code);
        this.boundKey = defaultKey;
        ALL.add(this);
        if (code != -1) KEY_TO_BINDINGS.put(boundKey, this);
    }

    /** onKeyPressed: counts a press on the binding for that key. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 kb = KEY_TO_BINDINGS.get(key);
        if (kb != null) kb.timesPressed++;
    }

    /** setKeyPressed. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        class_304 kb = KEY_TO_BINDINGS.get(key);
        if (kb != null) kb.pressed = pressed;
    }

    /** updateKeysByCode: rebuilds the key lookup after a binding changed. */
    public static void method_1426() {
        KEY_TO_BINDINGS.clear();
        for (class_304 kb : ALL) {
            if (kb.boundKey.code() != -1) KEY_TO_BINDINGS.put(kb.boundKey, kb);
        }
    }

    /** unpressAll. */
    public static void method_1437() {
        // This stub clears only the held state. The game's unpressAll also resets each binding's
        // count of presses to zero, so presses still waiting for method_1436 survive here but not
        // in the game.
        for (class_304 kb : ALL) kb.pressed = false;
    }

    /** wasPressed: takes one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** setBoundKey. */
    public void method_1422(class_3675.class_306 key) {
        this.boundKey = key;
    }

    /** getTranslationKey. */
    public String method_1431() {
        return translationKey;
    }

    /** getBoundKeyTranslationKey. */
    public String method_1428() {
        return boundKey.method_1441();
    }

    public class_3675.class_306 boundKey() {
        return boundKey;
    }
}
