package com.solritix.nameskinchanger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Rewrites a parsed JSON text component in place. Each occurrence of a match string becomes a
 * replacement component, and the split-off text pieces keep the source's style keys. An occurrence
 * that stands inside the replacement's own text (the name kept in "[VIP] Carl"), in one string or
 * as a whole component, is left as is, and inserted replacements are not scanned again.
 */
public final class JsonTextRewriter {
    // Keys that should NOT be copied as "style" during splitting.
    private static final Set<String> EXCLUDE_STYLE_KEYS = Set.of("text", "extra", "with", "translate");

    private JsonTextRewriter() {}

    /**
     * Returns true only if something changed, and root itself is mutated. A null or JSON-null
     * root, or an empty match, is a no-op. An empty match must be refused: indexOf("", pos)
     * returns pos, so the split loops below would never advance.
     */
    public static boolean replaceEverywhere(JsonElement root, String match, JsonElement replacement, String replacementPlain) {
        if (root == null || root.isJsonNull()) return false;
        if (match == null || match.isEmpty()) return false;
        // A one-element array lets every recursive call set the shared flag without returning it.
        boolean[] changed = new boolean[] { false };
        walk(root, match, replacement, replacementPlain, changed, Collections.newSetFromMap(new IdentityHashMap<>()));
        return changed[0];
    }

    /**
     * The index of the first occurrence of name at or after from that does not stand inside an
     * occurrence of overrideText, or -1. Such occurrences are skipped with the whole overrideText.
     * An override no longer than the name (a recolour) keeps no name inside it.
     */
    public static int indexOfName(String text, String name, String overrideText, int from) {
        int idx = text.indexOf(name, from);
        if (overrideText.length() <= name.length()) return idx;
        while (idx >= 0) {
            int end = -1;
            for (int o = overrideText.indexOf(name); o >= 0 && o <= idx; o = overrideText.indexOf(name, o + 1)) {
                if (text.startsWith(overrideText, idx - o)) end = idx - o + overrideText.length();
            }
            if (end < 0) return idx;
            idx = text.indexOf(name, end);
        }
        return -1;
    }

    private static void walk(JsonElement node, String match, JsonElement replacement, String replacementPlain, boolean[] changed, Set<JsonElement> inserted) {
        if (node == null || node.isJsonNull() || inserted.contains(node)) return;
        // A component that shows exactly the override's text already stands for the name.
        if (replacementPlain.length() > match.length() && plainText(node).equals(replacementPlain)) return;

        if (node.isJsonArray()) {
            JsonArray arr = node.getAsJsonArray();

            // 0) An unstyled literal is written as a bare string: one holding the match becomes a
            // {"text"} object, which means the same and can be split below
            for (int i = 0; i < arr.size(); i++) {
                JsonElement el = arr.get(i);
                if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString() && indexOfName(el.getAsString(), match, replacementPlain, 0) >= 0) {
                    JsonObject text = new JsonObject();
                    text.add("text", el);
                    arr.set(i, text);
                }
            }

            // 1) Rewrite adjacent simple text objects (handles a match split across several runs)
            if (rewriteAdjacentTextRuns(arr, match, replacement, replacementPlain, inserted)) {
                changed[0] = true;
            }

            // 2) Recurse
            for (int i = 0; i < arr.size(); i++) {
                walk(arr.get(i), match, replacement, replacementPlain, changed, inserted);
            }
            return;
        }

        if (!node.isJsonObject()) return;

        JsonObject obj = node.getAsJsonObject();

        // Rewrite insertion if it contains match, using the plain replacement text
        if (obj.has("insertion") && obj.get("insertion").isJsonPrimitive()) {
            String ins = obj.get("insertion").getAsString();
            if (ins != null && indexOfName(ins, match, replacementPlain, 0) >= 0) {
                obj.addProperty("insertion", ins.replace(match, replacementPlain));
                changed[0] = true;
            }
        }

        // If this object has a *literal* text that contains match, split into style-carrying parts.
        if (obj.has("text") && obj.get("text").isJsonPrimitive()) {
            String s = obj.get("text").getAsString();
            if (s != null && indexOfName(s, match, replacementPlain, 0) >= 0) {
                splitAndInject(obj, s, match, replacement, replacementPlain, inserted);
                changed[0] = true;
            }
        }

        // Recurse into children
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) continue;
            if (v.isJsonArray() || v.isJsonObject()) {
                walk(v, match, replacement, replacementPlain, changed, inserted);
            }
        }
    }

    /**
     * Scans each maximal run of two or more adjacent simple text objects. If their joined text
     * contains match, the run is swapped for buildRunReplacement's pieces, all styled like the
     * run's first element. Example with match "Alex": [{"Al"},{"ex"},{" hi"}] becomes
     * [replacement, {" hi"}].
     */
    private static boolean rewriteAdjacentTextRuns(JsonArray arr, String match, JsonElement replacement, String replacementPlain, Set<JsonElement> inserted) {
        boolean changed = false;
        int i = 0;

        while (i < arr.size()) {
            int start = i;

            // Collect a run of "simple" text objects, leaving out inserted replacements
            while (i < arr.size() && isSimpleTextObj(arr.get(i)) && !inserted.contains(arr.get(i))) i++;
            int end = i;

            int len = end - start;
            if (len >= 2) {
                StringBuilder sb = new StringBuilder();
                for (int k = start; k < end; k++) {
                    sb.append(arr.get(k).getAsJsonObject().get("text").getAsString());
                }
                String full = sb.toString();
                if (!full.isEmpty() && indexOfName(full, match, replacementPlain, 0) >= 0) {
                    // Build replacement run using style from the first element
                    JsonObject styleTemplate = copyStyle(arr.get(start).getAsJsonObject());
                    JsonArray newRun = buildRunReplacement(styleTemplate, full, match, replacement, replacementPlain, inserted);

                    // Remove old run
                    for (int k = end - 1; k >= start; k--) {
                        arr.remove(k);
                    }

                    // Insert new run at start index
                    JsonArray rebuilt = new JsonArray();
                    for (int j = 0; j < start; j++) rebuilt.add(arr.get(j));
                    for (int j = 0; j < newRun.size(); j++) rebuilt.add(newRun.get(j));
                    for (int j = start; j < arr.size(); j++) rebuilt.add(arr.get(j));

                    while (!arr.isEmpty()) arr.remove(arr.size() - 1);
                    for (int j = 0; j < rebuilt.size(); j++) arr.add(rebuilt.get(j));

                    changed = true;
                    // Skips past the inserted pieces so this loop does not rescan them. walk still
                    // recurses into the text pieces, but not into the inserted replacements.
                    i = start + newRun.size();
                }
            }

            // A non-simple element yields an empty run. Without this, i would never advance.
            if (i == start) i++; // safety: ensure progress
        }

        return changed;
    }

    /**
     * Output order is the styled text before each match, then a deep copy of replacement, then the
     * styled tail. Empty text pieces are dropped. With match "ab", "abXab" gives [rep, {"X"},
     * rep].
     */
    private static JsonArray buildRunReplacement(JsonObject styleTemplate, String full, String match, JsonElement replacement, String replacementPlain, Set<JsonElement> inserted) {
        JsonArray out = new JsonArray();
        int pos = 0;
        while (true) {
            int idx = indexOfName(full, match, replacementPlain, pos);
            if (idx < 0) break;

            String pre = full.substring(pos, idx);
            if (!pre.isEmpty()) {
                out.add(makeTextSegment(styleTemplate, pre));
            }

            JsonElement rep = replacement.deepCopy();
            inserted.add(rep);
            out.add(rep);
            pos = idx + match.length();
        }

        String tail = full.substring(pos);
        if (!tail.isEmpty()) {
            out.add(makeTextSegment(styleTemplate, tail));
        }

        return out;
    }

    /**
     * The text a component shows: its "text", then its "extra" parts. Other keys count as empty.
     */
    private static String plainText(JsonElement node) {
        if (node.isJsonPrimitive()) return node.getAsString();
        StringBuilder sb = new StringBuilder();
        if (node.isJsonArray()) for (JsonElement e : node.getAsJsonArray()) sb.append(plainText(e));
        if (!node.isJsonObject()) return sb.toString();
        JsonObject obj = node.getAsJsonObject();
        if (obj.has("text") && obj.get("text").isJsonPrimitive()) sb.append(obj.get("text").getAsString());
        if (obj.has("extra")) sb.append(plainText(obj.get("extra")));
        return sb.toString();
    }

    /**
     * Simple means an object with a primitive "text", no "translate" and no "extra", so its
     * "text" is all it shows.
     */
    private static boolean isSimpleTextObj(JsonElement el) {
        if (el == null || !el.isJsonObject()) return false;
        JsonObject o = el.getAsJsonObject();
        if (!o.has("text") || !o.get("text").isJsonPrimitive()) return false;
        // Avoid touching translate objects, and objects whose "extra" a run would drop
        return !o.has("translate") && !o.has("extra");
    }

    /**
     * The original object keeps the text before the first match as its "text". Every later piece
     * goes into a new "extra", followed by the old extra entries. Example with match "Bob": "hi
     * Bob!" becomes text "hi " with extra [rep, {"!"}, ...old].
     */
    private static void splitAndInject(JsonObject obj, String full, String match, JsonElement replacement, String replacementPlain, Set<JsonElement> inserted) {
        JsonObject styleTemplate = copyStyle(obj);

        // Preserve any existing "extra" by appending it after our replacement segments.
        JsonArray oldExtra = null;
        if (obj.has("extra") && obj.get("extra").isJsonArray()) {
            // This holds a reference, and the entries are appended before obj.add("extra")
            // replaces the property.
            oldExtra = obj.getAsJsonArray("extra");
        }

        JsonArray newExtra = new JsonArray();

        int start = 0;
        boolean first = true;

        while (true) {
            int idx = indexOfName(full, match, replacementPlain, start);
            if (idx < 0) break;

            String pre = full.substring(start, idx);

            // An empty prefix is still written, so the object's own text no longer contains the
            // match.
            if (first) {
                // First segment becomes "text" on the original object (keeps its style and click/hover).
                obj.addProperty("text", pre);
                first = false;
            } else {
                newExtra.add(makeTextSegment(styleTemplate, pre));
            }

            // Insert replacement as its own component (preserve interactive parts from source)
            JsonElement rep = mergeInteractive(replacement.deepCopy(), obj, replacementPlain);
            inserted.add(rep);
            newExtra.add(rep);

            start = idx + match.length();
        }

        // If there were no matches, nothing to do
        if (first) return;

        // Tail
        String tail = full.substring(start);
        if (!tail.isEmpty()) {
            newExtra.add(makeTextSegment(styleTemplate, tail));
        }

        // Preserve previous extra after new parts
        if (oldExtra != null) {
            for (JsonElement e : oldExtra) newExtra.add(e);
        }

        obj.add("extra", newExtra);
    }

    /**
     * This is a shallow copy that shares values. makeTextSegment deep-copies the template for each
     * piece.
     */
    private static JsonObject copyStyle(JsonObject src) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            String k = e.getKey();
            if (EXCLUDE_STYLE_KEYS.contains(k)) continue;
            out.add(k, e.getValue());
        }
        return out;
    }

    private static JsonObject makeTextSegment(JsonObject styleTemplate, String text) {
        JsonObject seg = styleTemplate.deepCopy();
        seg.addProperty("text", text);
        return seg;
    }

    /**
     * Non-object replacements are returned without any copied keys.
     */
    private static JsonElement mergeInteractive(JsonElement replacement, JsonObject original, String replacementPlain) {
        if (!replacement.isJsonObject()) return replacement;

        JsonObject rep = replacement.getAsJsonObject();

        copyIfMissing(rep, original, "clickEvent");
        copyIfMissing(rep, original, "hoverEvent");
        copyIfMissing(rep, original, "font");

        // If replacement has no insertion but original has it, preserve
        if (!rep.has("insertion") && original.has("insertion")) {
            rep.add("insertion", original.get("insertion"));
        }
        // If insertion exists and is primitive, sync it with our fallback text
        if (rep.has("insertion") && rep.get("insertion").isJsonPrimitive()) {
            rep.addProperty("insertion", replacementPlain);
        }

        return rep;
    }

    private static void copyIfMissing(JsonObject dst, JsonObject src, String key) {
        if (src.has(key) && !dst.has(key)) {
            dst.add(key, src.get(key));
        }
    }
}
