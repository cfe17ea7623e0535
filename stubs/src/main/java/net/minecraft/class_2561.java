/*
 * Minecraft stand-in: Text (intermediary class_2561). A text is a literal with a style and
 * siblings; getString joins the parts; class_2562 writes and reads the JSON form.
 */
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Optional;

public interface class_2561 extends class_5348 {
    /** getStyle. */
    class_2583 method_10866();

    /** getSiblings. */
    List<class_2561> method_10855();

    /** The literal content of this part alone. */
    String literalContent();

    /** copy: a deep, mutable copy. */
    default class_5250 method_27661() {
        // The game's copy puts the same sibling objects into a new list, but this stub copies each
        // sibling recursively, so changing a sibling of the copy leaves the original alone.
        class_5250 out = class_2561.method_43470(literalContent()).method_10862(method_10866());
        for (class_2561 s : method_10855()) out.method_10852(s.method_27661());
        return out;
    }

    default String getString() {
        StringBuilder sb = new StringBuilder();
        method_27658((style, s) -> {
            sb.append(s);
            return Optional.empty();
        }, class_2583.field_24360);
        return sb.toString();
    }

    @Override
    default <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 parentStyle) {
        class_2583 style = method_10866().method_27702(parentStyle);
        Optional<T> r = visitor.accept(style, literalContent());
        if (r.isPresent()) return r;
        for (class_2561 s : method_10855()) {
            r = s.method_27658(visitor, style);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    /** asOrderedText. */
    default class_5481 method_30937() {
        return () -> this;
    }

    /** literal. */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** empty. */
    static class_5250 method_43473() {
        return new class_5250("");
    }

    /**
     * Serialization: the JSON text format (text, extra, colour, flags, font, insertion). As in the
     * game, a literal with no style and no siblings is written as a bare string.
     */
    final class class_2562 {
        private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

        private class_2562() {}

        /** toJsonString. */
        public static String method_10867(class_2561 text, class_5455 registries) {
            // The registries argument is ignored in this stub, whereas the game encodes through
            // registry-aware JSON operations built from it.
            return toJson(text).toString();
        }

        /** fromJson. */
        public static class_5250 method_10877(String json, class_5455 registries) {
            return fromJson(JsonParser.parseString(json));
        }

        private static JsonElement toJson(class_2561 text) {
            if (text.method_10866().equals(class_2583.field_24360) && text.method_10855().isEmpty()) {
                return new JsonPrimitive(text.literalContent());
            }
            JsonObject o = new JsonObject();
            o.addProperty("text", text.literalContent());
            class_2583 st = text.method_10866();
            // Every colour is written as #RRGGBB here, whereas the game writes a colour taken from
            // a named formatting by that name, such as red.
            if (st.color() != null) o.addProperty("color", String.format("#%06X", st.color()));
            Boolean[] flags = st.flags();
            for (int i = 0; i < FLAGS.length; i++) {
                if (flags[i] != null) o.addProperty(FLAGS[i], flags[i]);
            }
            if (st.font() != null) o.addProperty("font", st.font().toString());
            if (st.insertion() != null) o.addProperty("insertion", st.insertion());
            if (!text.method_10855().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (class_2561 s : text.method_10855()) extra.add(toJson(s));
                o.add("extra", extra);
            }
            return o;
        }

        private static class_5250 fromJson(JsonElement e) {
            if (e.isJsonPrimitive()) return class_2561.method_43470(e.getAsString());
            if (e.isJsonArray()) {
                JsonArray arr = e.getAsJsonArray();
                class_5250 out = fromJson(arr.get(0));
                for (int i = 1; i < arr.size(); i++) out.method_10852(fromJson(arr.get(i)));
                return out;
            }
            JsonObject o = e.getAsJsonObject();
            class_5250 out = class_2561.method_43470(o.has("text") ? o.get("text").getAsString() : "");
            Integer color = null;
            if (o.has("color")) {
                String c = o.get("color").getAsString();
                if (c.startsWith("#")) color = Integer.parseInt(c.substring(1), 16);
                else for (class_124 f : class_124.values()) {
                    if (f.name().equals(c) && f.method_532() != null) color = f.method_532();
                }
            }
            Boolean[] flags = new Boolean[FLAGS.length];
            for (int i = 0; i < FLAGS.length; i++) {
                if (o.has(FLAGS[i])) flags[i] = o.get(FLAGS[i]).getAsBoolean();
            }
            class_2960 font = o.has("font") ? class_2960.method_12829(o.get("font").getAsString()) : null;
            String insertion = o.has("insertion") ? o.get("insertion").getAsString() : null;
            out.method_10862(new class_2583(color, flags[0], flags[1], flags[2], flags[3], flags[4], font, insertion));
            if (o.has("extra")) {
                for (JsonElement x : o.getAsJsonArray("extra")) out.method_10852(fromJson(x));
            }
            return out;
        }
    }
}
