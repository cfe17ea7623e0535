/* Minecraft stand-in: PlayerListEntry (intermediary class_640): a tab list row. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private final class_8685 skinTextures;
    private class_2561 displayName;

    public class_640(GameProfile profile, class_8685 skinTextures) {
        this.profile = profile;
        this.skinTextures = skinTextures;
    }

    /** getProfile. */
    public GameProfile method_2966() {
        return profile;
    }

    /** getDisplayName: null unless the server set one. */
    public class_2561 method_2971() {
        return displayName;
    }

    /** getSkinTextures. */
    public class_8685 method_52810() {
        return skinTextures;
    }
}
