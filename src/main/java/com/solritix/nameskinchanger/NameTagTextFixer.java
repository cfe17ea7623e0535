package com.solritix.nameskinchanger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_640;

/**
 * Rewrites a text only for the single active target. The result is a flat literal carrying the
 * input's top-level style.
 */
public final class NameTagTextFixer {
    private NameTagTextFixer() {}

    public static class_2561 transform(class_2561 in) {
        if (!OverrideStore.isEnabled()) return in;

        class_310 mc = class_310.method_1551();
        if (mc == null) return in;

        UUID target = OverrideStore.getActiveTarget();
        if (target == null) return in;

        class_2561 override = OverrideStore.getNameOverride(target);
        if (override == null) return in;

        // Format characters are stripped from both sides before comparing, so invisible characters
        // in a name don't block a match.
        String replacement = stripInvisible(override.getString());
        if (replacement.isBlank()) return in;

        String base = stripInvisible(in.getString());
        if (base.isEmpty()) return in;

        // Build a few plausible "original names" to replace inside the nametag text
        List<String> candidates = new ArrayList<>();

        // Best: actual GameProfile name (exact)
        if (mc.method_1562() != null) {
            class_640 ple = mc.method_1562().method_2871(target);
            if (ple != null && ple.method_2966() != null) {
                String real = GameProfileCompat.name(ple.method_2966());
                if (real != null && !real.isBlank()) candidates.add(stripInvisible(real));

                // Also try tablist/display name if present
                class_2561 disp = ple.method_2971();
                if (disp != null) {
                    String ds = stripInvisible(disp.getString()).trim();
                    if (!ds.isBlank()) candidates.add(ds);
                }
            }
        }

        // Supplement with entity name and display name if available
        if (mc.field_1687 != null) {
            class_1657 ent = mc.field_1687.method_18470(target);
            if (ent != null) {
                if (ent.method_5477() != null) candidates.add(stripInvisible(ent.method_5477().getString()));
                if (ent.method_5476() != null) candidates.add(stripInvisible(ent.method_5476().getString()).trim());
            }
        }

        // Replace every matching candidate substring; if none, return original. Each match becomes
        // a marker first, so a later candidate is never found inside a replacement.
        String marker = "\u0000";
        String out = base;
        boolean changed = false;
        for (String m : candidates) {
            if (m == null || m.isBlank()) continue;
            if (out.contains(m)) {
                out = out.replace(m, marker);
                changed = true;
            }
        }
        if (!changed) return in;
        out = out.replace(marker, replacement);

        // Preserve base style (color etc.)
        class_2583 style = in.method_10866();
        return class_2561.method_43470(out).method_10862(style);
    }

    /**
     * Null or empty input gives "". Checks go per char, so a supplementary Cf character is seen as
     * two surrogates and is kept.
     */
    private static String stripInvisible(String s) {
        if (s == null || s.isEmpty()) return "";
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Remove Unicode format control chars (category Cf)
            if (Character.getType(c) == Character.FORMAT) continue;
            out.append(c);
        }
        return out.toString();
    }
}
