/*
 * Turns a line containing " was " into a fresh sequence of literal pieces styled with BASE or
 * NAME. In that sequence, each profile-name or differing display-name rule match (plus any
 * override that contains its player's name) becomes that player's override text, or the name
 * itself when no override exists. The line and every name are first stripped of format characters
 * and emoji-like code points, so these disappear from the whole output, and the original styles
 * are not kept. Matching runs greedily from left to right, trying rules with the longest match
 * first.
 */
package com.solritix.nameskinchanger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_640;

/**
 * Rewrites death lines so that every profile/display name occurrence becomes plain text
 * carrying the override name (or the real name when there is no override).
 *
 * <p>Only runs when the line looks like a death message (contains " was ").
 */
public final class DeathMessagePlainizer {
    private static final class_2583 BASE = class_2583.field_24360.method_10977(class_124.field_1068);
    private static final class_2583 NAME = class_2583.field_24360.method_10977(class_124.field_1068);

    private DeathMessagePlainizer() {}

    private record Rule(String match, String replacement) {}

    public static class_2561 plainizeIfDeath(class_2561 in) {
        if (!OverrideStore.isEnabled()) return in;

        String baseRaw = stripInvisible(in.getString());
        if (!looksLikeDeathLine(baseRaw)) return in;

        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_1562() == null) return in;

        // removeEmojis also collapses runs of spaces and trims, so the rebuilt line can be shorter
        // than the input even where no name matched.
        String base = removeEmojis(baseRaw);

        // Build transformation rules from the player list. We match both the real profile name
        // and the display name.
        List<Rule> rules = new ArrayList<>();
        for (class_640 ple : mc.method_1562().method_2880()) {
            if (ple == null || ple.method_2966() == null) continue;
            UUID id = GameProfileCompat.uuid(ple.method_2966());
            String real = GameProfileCompat.name(ple.method_2966());
            // An entry with no usable profile name adds no rule at all, not even one for its
            // display name.
            if (real == null || real.isBlank()) continue;

            class_2561 override = id != null ? OverrideStore.getNameOverride(id) : null;
            String replacement = stripInvisible(override != null ? override.getString() : real);
            replacement = removeEmojis(replacement);
            // An override made only of emojis or format characters would erase the name, so the
            // cleaned real name is used instead.
            if (replacement.isBlank()) replacement = removeEmojis(stripInvisible(real));

            String realClean = removeEmojis(stripInvisible(real));
            if (!realClean.isBlank()) rules.add(new Rule(realClean, replacement));
            // An override that keeps the name is matched whole, so a line that already shows it
            // keeps it once.
            if (replacement.contains(realClean)) rules.add(new Rule(replacement, replacement));

            class_2561 display = ple.method_2971();
            if (display != null) {
                String disp = removeEmojis(stripInvisible(display.getString())).trim();
                // Only add displayName as a separate rule when it differs from the profile name.
                if (!disp.isBlank() && !disp.equals(realClean)) rules.add(new Rule(disp, replacement));
            }
        }

        // Longer matches first.
        rules.sort(Comparator.comparingInt((Rule r) -> r.match.length()).reversed());

        // At each position the first rule in sorted order that starts there wins; List.sort is
        // stable, so rules of equal length keep player-list order. With rules "Steve" and
        // "Steve_2", the line "Steve_2 was slain" matches "Steve_2" at 0 and jumps 7 characters.
        class_5250 out = class_2561.method_43473();
        int i = 0;
        while (i < base.length()) {
            Rule found = null;
            for (Rule r : rules) {
                // An empty match would advance i by zero and loop forever.
                if (r.match.isEmpty()) continue;
                if (base.startsWith(r.match, i)) {
                    found = r;
                    break;
                }
            }

            if (found != null) {
                out.method_10852(class_2561.method_43470(found.replacement).method_10862(NAME));
                i += found.match.length();
            } else {
                // Unmatched characters become one-character pieces; no surrogate pair is split,
                // because removeEmojis dropped every code point above 0xFFFF.
                out.method_10852(class_2561.method_43470(String.valueOf(base.charAt(i))).method_10862(BASE));
                i++;
            }
        }

        // A new text is returned even when no rule matched, so callers cannot use identity to
        // detect a change.
        return out;
    }

    private static boolean looksLikeDeathLine(String s) {
        if (s == null) return false;
        // Lines containing " was " are treated as death messages.
        return s.contains(" was ");
    }

    private static String stripInvisible(String s) {
        if (s == null || s.isEmpty()) return "";
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.getType(c) == Character.FORMAT) continue;
            out.append(c);
        }
        return out.toString();
    }

    private static String removeEmojis(String s) {
        if (s == null || s.isEmpty()) return "";
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            int count = Character.charCount(cp);

            // 0xFE0F is a variation selector and 0x200D a zero-width joiner, both glue characters
            // inside emoji sequences.
            if (cp == 0xFE0F || cp == 0x200D) {
                i += count;
                continue;
            }
            // Every supplementary code point is dropped, not only emoji.
            if (cp > 0xFFFF) {
                i += count;
                continue;
            }
            if (isEmojiBmp(cp)) {
                i += count;
                continue;
            }

            out.appendCodePoint(cp);
            i += count;
        }
        return out.toString().replaceAll(" {2,}", " ").trim();
    }

    /**
     * Covers the arrows, miscellaneous technical, enclosed alphanumerics, geometric shapes,
     * miscellaneous symbols, dingbats and miscellaneous symbols and arrows blocks, so symbols such
     * as circled digits are removed too.
     */
    private static boolean isEmojiBmp(int cp) {
        return (cp >= 0x2600 && cp <= 0x27BF)
            || (cp >= 0x2300 && cp <= 0x23FF)
            || (cp >= 0x2000 && cp <= 0x206F && cp == 0x200D)
            || (cp >= 0x2190 && cp <= 0x21FF)
            || (cp >= 0x2460 && cp <= 0x24FF)
            || (cp >= 0x25A0 && cp <= 0x25FF)
            || (cp >= 0x2700 && cp <= 0x27BF)
            || (cp >= 0x2B00 && cp <= 0x2BFF)
            || (cp >= 0x1F1E6 && cp <= 0x1F1FF);
    }
}
