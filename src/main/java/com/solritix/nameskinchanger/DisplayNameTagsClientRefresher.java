/*
 * requestRefresh arms a ten-tick countdown. While it is positive, each tick call finds the active
 * override target's entity in the world. It then sets again the text of every
 * class_8113.class_8123 entity within 96 blocks whose text contains that entity's current name,
 * ignoring case. Nothing is done when overrides are disabled or the target has no non-blank
 * override.
 */
package com.solritix.nameskinchanger;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_8113;

public final class DisplayNameTagsClientRefresher {
    /**
     * Counts the tick calls left; a new request resets it to 10 rather than adding to it.
     */
    private static int refreshTicks = 0;

    private DisplayNameTagsClientRefresher() {}

    public static void requestRefresh() {
        refreshTicks = 10;
    }

    public static void tick(class_310 mc) {
        if (refreshTicks <= 0) return;
        // Decremented before any check, so a request lapses after ten calls even when the world or
        // target is missing.
        refreshTicks--;

        if (mc == null || mc.field_1687 == null || mc.field_1724 == null) return;
        if (!OverrideStore.isEnabled()) return;

        UUID active = OverrideStore.getActiveTarget();
        if (active == null) return;

        // Only patch when WE have an override.
        class_2561 ov = OverrideStore.getNameOverride(active);
        if (ov == null) return;
        String replacement = ov.getString();
        if (replacement == null || replacement.trim().isEmpty()) return;

        // find the target entity (may be player/any entity)
        class_1297 target = mc.field_1687.method_18470(active);
        if (target == null) return;
        if (target.method_5477() == null) return;
        String oldName = target.method_5477().getString();
        if (oldName == null || oldName.isEmpty()) return;
        String oldLower = oldName.toLowerCase(Locale.ROOT);

        // Patch nearby text displays that contain the old name.
        double radius = 96.0;
        // Kept squared so it can be compared with method_5858 directly; a radius of 96 gives 9216.
        double r2 = radius * radius;

        for (class_1297 e : mc.field_1687.method_18112()) {
            if (!(e instanceof class_8113.class_8123 td)) continue;
            if (e.method_5858(mc.field_1724) > r2) continue;

            class_2561 cur = td.method_48915();
            if (cur == null) continue;
            String curStr = cur.getString();
            if (curStr == null) continue;

            if (!curStr.toLowerCase(Locale.ROOT).contains(oldLower)) continue;

            // Set the current text again so the display is refreshed.
            td.method_48911(cur);
        }
    }
}
