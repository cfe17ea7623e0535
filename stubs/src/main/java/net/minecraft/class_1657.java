/* Minecraft stand-in: PlayerEntity (intermediary class_1657): profile, names, equipment. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class class_1657 extends class_1297 {
    private final GameProfile profile;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Set<class_1664> hiddenParts = EnumSet.noneOf(class_1664.class);

    public class_1657(class_638 world, GameProfile profile) {
        super(world);
        this.profile = profile;
        method_5826(profile.getId());
    }

    /** getGameProfile. */
    public GameProfile method_7334() {
        return profile;
    }

    /** getName: the profile name. */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** getDisplayName: the name, as the player's team would decorate it (no teams here). */
    @Override
    public class_2561 method_5476() {
        return method_5477().method_27661();
    }

    /** getEquippedStack. */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /** equipStack. */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** isPartVisible. */
    public boolean method_7348(class_1664 part) {
        return !hiddenParts.contains(part);
    }

    /** sendMessage: only the local player shows messages. */
    public void method_7353(class_2561 message, boolean overlay) {
    }
}
