/*
 * Rewrites a chat line so that names covered by OverrideStore's name overrides show the override
 * text. It is a fallback, used only when NameMessageTransformer hands back its input unchanged.
 * For each override it looks up the player-list entry by UUID and gathers the profile name and the
 * display-name text as candidates. It then splices the override text in wherever a candidate
 * occurs outside that text. Each rewrite goes through injectAllOccurrences, which rebuilds from a
 * plain string, so the incoming line's styling is dropped once any replacement happens.
 */
package com.solritix.nameskinchanger;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_640;

public final class AggressiveDeathMessageFixer {
    private AggressiveDeathMessageFixer() {}

    public static class_2561 transform(class_2561 in) {
        if (!OverrideStore.isEnabled()) return in;

        // Try the normal transformer first.
        class_2561 normal = NameMessageTransformer.transform(in);
        // This is an identity comparison: any new instance from NameMessageTransformer counts as
        // done, and only an untouched input falls through to string matching.
        if (normal != in) return normal;

        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_1562() == null) return in;

        Map<UUID, class_2561> overrides = OverrideStore.nameOverridesView();
        if (overrides.isEmpty()) return in;

        // Work on a plain string with invisible format characters removed.
        String base = stripInvisible(in.getString());
        if (base.isEmpty()) return in;

        // out stays null until the first match; after that every later override and candidate
        // works on out, so replacements build up across overrides.
        class_5250 out = null;
        boolean changed = false;

        for (Map.Entry<UUID, class_2561> e : overrides.entrySet()) {
            UUID id = e.getKey();
            class_2561 overrideText = e.getValue();
            if (overrideText == null) continue;

            class_640 ple = mc.method_1562().method_2871(id);
            if (ple == null || ple.method_2966() == null) continue;

            // Insertion order keeps the profile name ahead of the display name, and a display name
            // equal to it is not tried twice.
            Set<String> candidates = new LinkedHashSet<>();
            String real = GameProfileCompat.name(ple.method_2966());

            if (real != null && !real.isBlank()) candidates.add(stripInvisible(real));

            // Also include vanilla display name text just in case.
            class_2561 display = ple.method_2971();
            if (display != null) {
                String disp = stripInvisible(display.getString());
                if (disp != null && !disp.isBlank()) candidates.add(disp);
            }

            // Apply all occurrences.
            String working = stripInvisible(out == null ? base : out.getString());
            String overridePlain = stripInvisible(overrideText.getString());
            for (String match : candidates) {
                if (match == null || match.isBlank()) continue;
                // Checked first so that a candidate with no occurrence outside the override's own
                // text does not cause the line to be rebuilt.
                if (JsonTextRewriter.indexOfName(working, match, overridePlain, 0) < 0) continue;

                out = injectAllOccurrences(out == null ? class_2561.method_43470(working) : out, match, overrideText);
                changed = true;

                // Update working for next candidate.
                working = stripInvisible(out.getString());
            }
        }

        return (changed && out != null) ? out : in;
    }

    /**
     * Splits on each non-overlapping occurrence from left to right, except those that stand inside
     * the replacement's own text. For example, "AbA" with match "A" gives [R]["b"][R]. The same
     * replacement instance is appended every time.
     */
    private static class_5250 injectAllOccurrences(class_2561 in, String match, class_2561 replacement) {
        // Rebuild from a plain string; the input's styles are not kept.
        String s = stripInvisible(in.getString());
        if (s.isEmpty() || !s.contains(match)) {
            return (in instanceof class_5250 mt) ? mt : class_2561.method_43470(s);
        }

        class_5250 result = class_2561.method_43473();
        String replacementPlain = stripInvisible(replacement.getString());
        int start = 0;
        while (true) {
            int idx = JsonTextRewriter.indexOfName(s, match, replacementPlain, start);
            if (idx < 0) break;

            String pre = s.substring(start, idx);
            if (!pre.isEmpty()) result.method_10852(class_2561.method_43470(pre));

            result.method_10852(replacement);
            // Moving past the match keeps occurrences non-overlapping: for "AbA" and "A", idx 0
            // sets start to 1, idx 2 sets start to 3, and the tail is empty.
            start = idx + match.length();
        }

        String tail = s.substring(start);
        if (!tail.isEmpty()) result.method_10852(class_2561.method_43470(tail));
        return result;
    }

    private static String stripInvisible(String s) {
        if (s == null || s.isEmpty()) return "";
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Drops Unicode format characters such as zero-width joiners, one UTF-16 unit at a
            // time; surrogate halves are not of this type and stay.
            if (Character.getType(c) == Character.FORMAT) continue;
            out.append(c);
        }
        return out.toString();
    }
}
