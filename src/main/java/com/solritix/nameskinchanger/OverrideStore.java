package com.solritix.nameskinchanger;

import com.solritix.nameskinchanger.util.SkinTexturesCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Per-player (UUID) overrides of the name, the skin and the armor trim, and the switch that turns
 * them all on or off. The active target is the player most recently given a name override.
 */
public final class OverrideStore {
    public record TrimOverride(class_2960 materialId, class_2960 patternId) {}

    private static boolean enabled;
    // Insertion order is the order names were last set, so the last key is the most recent.
    private static final Map<UUID, class_2561> NAMES = new LinkedHashMap<>();
    private static final Map<UUID, class_2960> SKINS = new HashMap<>();
    private static final Map<UUID, Object> SKIN_TEXTURES = new HashMap<>();
    private static final Map<UUID, TrimOverride> TRIMS = new HashMap<>();
    private static UUID activeTarget;

    private OverrideStore() {}

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void clearAll() {
        NAMES.clear();
        SKINS.clear();
        SKIN_TEXTURES.clear();
        TRIMS.clear();
        activeTarget = null;
    }

    public static void setNameOverride(UUID uuid, class_2561 name) {
        NAMES.remove(uuid);
        NAMES.put(uuid, name);
        activeTarget = uuid;
        DisplayNameTagsClientRefresher.requestRefresh();
    }

    public static class_2561 getNameOverride(UUID uuid) {
        return uuid == null ? null : NAMES.get(uuid);
    }

    public static void clearNameOverride(UUID uuid) {
        NAMES.remove(uuid);
    }

    /** A read-only view, ordered from the oldest name override to the newest. */
    public static Map<UUID, class_2561> nameOverridesView() {
        return Collections.unmodifiableMap(NAMES);
    }

    /** The skin texture also becomes the main texture of the player's full skin textures. */
    public static void setSkinOverride(UUID uuid, class_2960 texture) {
        SKINS.put(uuid, texture);
        SKIN_TEXTURES.put(uuid, SkinTexturesCompat.withMainTexture(class_1068.method_4648(uuid), texture));
    }

    public static class_2960 getSkinOverride(UUID uuid) {
        return SKINS.get(uuid);
    }

    public static Object getSkinOverrideTextures(UUID uuid) {
        return SKIN_TEXTURES.get(uuid);
    }

    public static void clearSkinOverride(UUID uuid) {
        SKINS.remove(uuid);
        SKIN_TEXTURES.remove(uuid);
    }

    public static void setTrimOverride(UUID uuid, class_2960 materialId, class_2960 patternId) {
        TRIMS.put(uuid, new TrimOverride(materialId, patternId));
    }

    public static TrimOverride getTrimOverride(UUID uuid) {
        return TRIMS.get(uuid);
    }

    public static void clearTrimOverride(UUID uuid) {
        TRIMS.remove(uuid);
    }

    public static UUID getActiveTarget() {
        return activeTarget;
    }

    /**
     * Keeps the active target while it still has a name override and, with a world loaded, is
     * still in it. Otherwise the newest name override whose player is present takes its place.
     */
    public static void refreshActiveTarget(class_310 mc) {
        boolean hasWorld = mc != null && mc.field_1687 != null;
        if (activeTarget != null && NAMES.containsKey(activeTarget)
                && (!hasWorld || mc.field_1687.method_18470(activeTarget) != null)) return;
        UUID healed = null;
        for (UUID id : NAMES.keySet()) {
            if (!hasWorld || mc.field_1687.method_18470(id) != null) healed = id;
        }
        activeTarget = healed;
    }
}
