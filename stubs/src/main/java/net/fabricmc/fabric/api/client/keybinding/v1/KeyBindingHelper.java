/* Stand-in for Fabric API's key-binding registration; the game's options pick these up. */
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> MODDED = new ArrayList<>();

    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        MODDED.add(keyBinding);
        return keyBinding;
    }

    public static List<class_304> moddedKeyBindings() {
        return MODDED;
    }
}
