/* Minecraft stand-in: TextureManager (intermediary class_1060): textures by identifier. */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();

    /** registerTexture. */
    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
    }

    /** getTexture: null when nothing is registered under the id. */
    public class_1044 method_4619(class_2960 id) {
        return textures.get(id);
    }
}
