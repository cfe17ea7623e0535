/* Minecraft stand-in: AbstractClientPlayerEntity (intermediary class_742): skin from the tab list entry. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    public class_742(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    /** getPlayerListEntry. */
    public class_640 method_3123() {
        class_634 handler = class_310.method_1551().method_1562();
        return handler == null ? null : handler.method_2871(method_5667());
    }

    /** getSkinTextures: the entry's skin, else the default skin for this id. */
    public class_8685 method_52814() {
        class_640 entry = method_3123();
        return entry == null ? class_1068.method_4648(method_5667()) : entry.method_52810();
    }
}
