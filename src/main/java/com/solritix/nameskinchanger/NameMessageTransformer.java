/*
 * Replaces the names of players who have a name override wherever they appear inside a class_2561
 * text. The text is serialized to JSON once. For each UUID in OverrideStore.nameOverridesView that
 * has a class_640 entry, the profile name, the entry's display string and their trimmed forms are
 * passed to JsonTextRewriter.replaceEverywhere along with the override's JSON. The mutated JSON is
 * parsed back only if some rewrite happened, and any failure returns the input unchanged.
 */
package com.solritix.nameskinchanger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5455;
import net.minecraft.class_640;

public final class NameMessageTransformer {
    private NameMessageTransformer() {}

    public static class_2561 transform(class_2561 in) {
        if (!OverrideStore.isEnabled()) return in;

        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_1562() == null) return in;

        Map<UUID, class_2561> overrides = OverrideStore.nameOverridesView();
        if (overrides.isEmpty()) return in;

        // When field_1687 is null, class_5455.field_40585 is used instead, so serialization still
        // has registries to work with.
        class_5455 registries = (mc.field_1687 != null) ? mc.field_1687.method_30349() : class_5455.field_40585;

        // Build JSON of the original text once; we'll mutate a single JSON instance.
        JsonElement root = toJson(in, registries);
        if (root == null) return in;

        // Stays false unless a rewrite reports a change, in which case the original instance comes
        // back with no parse-back attempted.
        boolean changed = false;

        for (Map.Entry<UUID, class_2561> e : overrides.entrySet()) {
            UUID id = e.getKey();
            class_2561 overrideText = e.getValue();
            if (overrideText == null) continue;

            class_640 ple = mc.method_1562().method_2871(id);
            if (ple == null || ple.method_2966() == null) continue;

            // LinkedHashSet drops duplicates, so a display string equal to the profile name is
            // tried only once, and the profile name keeps first place.
            Set<String> candidates = new LinkedHashSet<>();
            String realName = GameProfileCompat.name(ple.method_2966());
            if (realName != null && !realName.isBlank()) candidates.add(realName);

            class_2561 display = ple.method_2971();
            if (display != null) {
                String displayStr = display.getString();
                if (displayStr != null && !displayStr.isBlank()) candidates.add(displayStr);
            }

            // Also add trimmed variants
            Set<String> extra = new LinkedHashSet<>();
            // Trimmed forms are gathered in a second set because adding to candidates during this
            // loop would throw ConcurrentModificationException; for example, " Steve" adds
            // "Steve".
            for (String c : candidates) {
                String t = c.trim();
                if (!t.isEmpty()) extra.add(t);
            }
            candidates.addAll(extra);

            // The override is serialized once per override, and the rewriter deep-copies it for
            // every occurrence it inserts, so one JSON serves all candidates.
            JsonElement replacement = toJson(overrideText, registries);
            if (replacement == null) continue;

            for (String match : candidates) {
                if (match == null || match.isBlank()) continue;
                // The override's plain string fills insertion fields and lets the rewriter skip a
                // name that already stands inside the override text, such as Carl in [VIP] Carl.
                if (JsonTextRewriter.replaceEverywhere(root, match, replacement, overrideText.getString())) changed = true;
            }
        }

        if (!changed) return in;

        class_2561 out = fromJson(root, registries);
        return out != null ? out : in;
    }

    private static JsonElement toJson(class_2561 t, class_5455 registries) {
        try {
            String json = class_2561.class_2562.method_10867(t, registries);
            JsonElement root = JsonParser.parseString(json);
            // A plain literal is written as a bare string, which can't be rewritten in place; an
            // array of it is the same text.
            if (!root.isJsonPrimitive()) return root;
            // The bare string is wrapped in an array so that the rewriter's array pass can turn it
            // into a text object and split it.
            JsonArray wrapped = new JsonArray();
            wrapped.add(root);
            return wrapped;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static class_2561 fromJson(JsonElement root, class_5455 registries) {
        try {
            // root.toString gives the JSON text to parse back; on failure this returns null and
            // transform keeps its input.
            return class_2561.class_2562.method_10877(root.toString(), registries);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
