/*
 * Rewrites a text display's label by replacing each occurrence of the active override target's
 * name with that target's override text. The profile name is tried before the display-name text,
 * and only the first candidate found in the label is replaced. Surrounding text is rebuilt as
 * plain pieces that carry only the label's top-level style, so nested styles in the input are
 * lost.
 */
package com.solritix.nameskinchanger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_640;

public final class DisplayNameTagsHexSupport {
    private DisplayNameTagsHexSupport() {}

    /**
     * Called for Text Display entity name rendering.
     *
     * Replaces every occurrence of the active target's name with the existing override Text object.
     */
    public static class_2561 transformTextDisplay(class_2561 in) {
        if (!OverrideStore.isEnabled()) return in;
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_1562() == null) return in;

        // We need a target. Prefer OverrideStore active target.
        UUID target = OverrideStore.getActiveTarget();
        if (target == null) return in;

        class_2561 replacementText = OverrideStore.getNameOverride(target);
        if (replacementText == null) return in;

        List<String> candidates = new ArrayList<>();
        // Without a player-list entry there are no candidates, and the method returns its input.
        class_640 ple = mc.method_1562().method_2871(target);
        if (ple != null && ple.method_2966() != null) {
            String real = GameProfileCompat.name(ple.method_2966());
            if (real != null && !real.isBlank()) candidates.add(real);
            class_2561 disp = ple.method_2971();
            if (disp != null && !disp.getString().isBlank()) candidates.add(disp.getString().trim());
        }

        String base = stripInvisible(in.getString());
        if (base.isEmpty()) return in;

        // Find first matching candidate in the string.
        String match = null;
        for (String c : candidates) {
            if (c == null || c.isBlank()) continue;
            String cc = stripInvisible(c).trim();
            if (cc.isEmpty()) continue;
            // Case-sensitive plain containment on the stripped label.
            if (base.contains(cc)) {
                match = cc;
                break;
            }
        }
        if (match == null) return in;

        // Rebuild: [prefix][our replacement text][suffix]
        class_2583 baseStyle = in.method_10866();
        class_5250 out = class_2561.method_43473();

        int pos = 0;
        while (true) {
            // Plain indexOf replaces every non-overlapping occurrence, including one inside a
            // longer word: with match "Steve", "Steven" becomes the override followed by "n".
            int idx = base.indexOf(match, pos);
            if (idx < 0) break;

            String pre = base.substring(pos, idx);
            if (!pre.isEmpty()) out.method_10852(class_2561.method_43470(pre).method_10862(baseStyle));

            // Insert the override text itself.
            out.method_10852(replacementText);

            pos = idx + match.length();
        }

        String tail = base.substring(pos);
        if (!tail.isEmpty()) out.method_10852(class_2561.method_43470(tail).method_10862(baseStyle));

        // Only reached when a candidate matched, so here a new text always takes the place of the
        // input.
        return out;
    }

    private static String stripInvisible(String s) {
        if (s == null || s.isEmpty()) return "";
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Format characters such as zero-width joiners are dropped before matching, so a name
            // broken up by them still matches.
            if (Character.getType(c) == Character.FORMAT) continue;
            out.append(c);
        }
        return out.toString();
    }
}
