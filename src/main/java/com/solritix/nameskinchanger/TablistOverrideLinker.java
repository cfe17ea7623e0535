package com.solritix.nameskinchanger;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_640;

/**
 * Links overrides to the tab list: a name override set on a world player whose UUID has no tab
 * list entry is copied, with its skin override, to the entry with the same profile name.
 */
public final class TablistOverrideLinker {
    private TablistOverrideLinker() {}

    public static void tick(class_310 mc) {
        if (mc == null || mc.field_1687 == null || mc.method_1562() == null || !OverrideStore.isEnabled()) return;

        for (UUID id : List.copyOf(OverrideStore.nameOverridesView().keySet())) {
            if (mc.method_1562().method_2871(id) != null) continue;
            class_1657 player = mc.field_1687.method_18470(id);
            String name = player == null ? null : GameProfileCompat.name(player.method_7334());
            if (name == null) continue;

            for (class_640 entry : mc.method_1562().method_2880()) {
                UUID entryId = GameProfileCompat.uuid(entry.method_2966());
                if (entryId == null || !name.equals(GameProfileCompat.name(entry.method_2966()))) continue;
                class_2561 text = OverrideStore.getNameOverride(id);
                // Copied once: the entry keeps the very same text instance afterwards.
                if (OverrideStore.getNameOverride(entryId) != text) OverrideStore.setNameOverride(entryId, text);
                class_2960 skin = OverrideStore.getSkinOverride(id);
                if (skin != null && !skin.equals(OverrideStore.getSkinOverride(entryId))) OverrideStore.setSkinOverride(entryId, skin);
            }
        }
    }
}
