package com.solritix.nameskinchanger;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_640;
import net.minecraft.class_742;

/**
 * Client-side fix for entity name tags.
 *
 * This helper rewrites a rendered entity label string from the old profile name to our override text.
 */
public final class DisplayNameTagsInstantFixer {
    private DisplayNameTagsInstantFixer() {}

    /**
     * Rewrite a rendered entity label.
     *
     * The old name is replaced segment by segment, so each segment keeps its own style.
     */
    public static class_2561 rewrite(class_310 mc, class_2561 in) {
        return rewrite(mc, null, in);
    }

    public static class_2561 rewrite(class_310 mc, class_1297 entity, class_2561 in) {
        if (mc == null || in == null) return in;
        if (!OverrideStore.isEnabled()) return in;

        String rendered = in.getString();
        if (rendered == null || rendered.isEmpty()) return in;
        String renderedLower = rendered.toLowerCase(Locale.ROOT);

        // Prefer rewrites for the actual entity being rendered.
        UUID target = null;
        // Walks the method_5854 chain from the entity itself and takes the id of the first
        // class_742 found.
        if (entity != null) {
            class_1297 current = entity;
            while (current != null) {
                if (current instanceof class_742 player) {
                    target = player.method_5667();
                    break;
                }
                current = current.method_5854();
            }
        }
        if (target == null) {
            target = pickTargetUuid(mc);
        }

        // If we have a candidate entity but old name doesn't match rendered label, let fallback search for the actual match.
        if (target != null) {
            String oldName = resolveOldProfileName(mc, target);
            if (oldName == null || !renderedLower.contains(oldName.toLowerCase(Locale.ROOT))) {
                target = null;
            }
        }

        // If target is unavailable or label doesn't match, try all other overrides.
        if (target == null) {
            // The first override whose old name appears wins. Map iteration order settles ties.
            for (var entry : OverrideStore.nameOverridesView().entrySet()) {
                String oldName = resolveOldProfileName(mc, entry.getKey());
                if (oldName != null && renderedLower.contains(oldName.toLowerCase(Locale.ROOT))) {
                    target = entry.getKey();
                    break;
                }
            }
        }

        if (target == null) return in;
        class_2561 replacementText = OverrideStore.getNameOverride(target);
        if (replacementText == null) return in;

        String oldName = resolveOldProfileName(mc, target);
        if (oldName == null || oldName.isEmpty()) return in;
        String oldLower = oldName.toLowerCase(Locale.ROOT);
        String replacementLower = replacementText.getString().toLowerCase(Locale.ROOT);

        // If the rendered label does not contain old name anymore, don't touch.
        if (!renderedLower.contains(oldLower)) return in;

        // Rebuild segment-by-segment (preserving the original segment formatting), and replace old name inside segment text.
        final class_5250 out = class_2561.method_43473();
        // Where the current segment starts in the rendered label.
        final int[] segStart = {0};
        // The visitor always returns Optional.empty(), so every segment is visited, starting from
        // class_2583.field_24360. Matching happens inside a single segment, so a name split across
        // segments is left as is, and so is a name that stands inside the override's text in the
        // whole label.
        in.method_27658((style, seg) -> {
            if (seg == null || seg.isEmpty()) return Optional.empty();
            String segLower = seg.toLowerCase(Locale.ROOT);

            int from = 0;
            while (true) {
                int idx = JsonTextRewriter.indexOfName(renderedLower, oldLower, replacementLower, segStart[0] + from) - segStart[0];
                if (idx < 0 || idx + oldLower.length() > segLower.length()) break;
                if (idx > from) {
                    out.method_10852(class_2561.method_43470(seg.substring(from, idx)).method_10862(style));
                }
                // A fresh copy per occurrence, so inserted components are not shared.
                out.method_10852(replacementText.method_27661()); // copy rich formatting from override
                from = idx + oldName.length();
            }

            if (from < seg.length()) {
                out.method_10852(class_2561.method_43470(seg.substring(from)).method_10862(style));
            }
            segStart[0] += segLower.length();

            return Optional.empty();
        }, class_2583.field_24360);

        String outStr = out.getString();
        // Fall back to the original if the result came out empty.
        if (outStr == null || outStr.isEmpty()) {
            if (rendered != null && !rendered.isEmpty()) return in;
        }

        return out;
    }

    /**
     * Order of preference: the active target with an override, then the target after a refresh,
     * then the first override entry with a non-null key and value.
     */
    private static UUID pickTargetUuid(class_310 mc) {
        // Prefer the currently noted active target.
        UUID active = OverrideStore.getActiveTarget();
        if (active != null && OverrideStore.getNameOverride(active) != null) return active;

        // If no target is known, still let OverrideStore self-heal.
        OverrideStore.refreshActiveTarget(mc);
        active = OverrideStore.getActiveTarget();
        if (active != null && OverrideStore.getNameOverride(active) != null) return active;

        // Last resort: first current override.
        for (var e : OverrideStore.nameOverridesView().entrySet()) {
            if (e.getKey() != null && e.getValue() != null) return e.getKey();
        }

        return null;
    }

    /**
     * Looks in the entry found by id first, then in the world entity. The name is trimmed, and
     * null is returned if neither gives a non-empty one.
     */
    private static String resolveOldProfileName(class_310 mc, UUID uuid) {
        if (mc.method_1562() != null) {
            class_640 ple = mc.method_1562().method_2871(uuid);
            if (ple != null && ple.method_2966() != null) {
                String n = GameProfileCompat.name(ple.method_2966());
                if (n != null) {
                    n = n.trim();
                    if (!n.isEmpty()) return n;
                }
            }
        }
        if (mc.field_1687 != null) {
            class_1657 p = mc.field_1687.method_18470(uuid);
            if (p != null && p.method_7334() != null) {
                String n = GameProfileCompat.name(p.method_7334());
                if (n != null) {
                    n = n.trim();
                    if (!n.isEmpty()) return n;
                }
            }
        }
        return null;
    }
}
