package com.solritix.nameskinchanger;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

/**
 * Turns legacy formatting codes into a styled text: '&' or '§' followed by 0-9/a-f (colour), k-o
 * (style) or r (reset), and "&#RRGGBB" hex colours. A colour starts a fresh style, as in vanilla.
 */
public final class TextFormatParser {
    private TextFormatParser() {}

    public static class_2561 parseAmpersandFormatting(String input) {
        class_5250 out = class_2561.method_43473();
        if (input == null) return out;

        class_2583 style = class_2583.field_24360;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if ((c == '&' || c == '\u00a7') && i + 1 < input.length()) {
                char code = input.charAt(i + 1);
                // The same bound as the editor's preview stripping: the six digits end at i+7.
                if (code == '#' && i + 7 < input.length() && isHex6(input, i + 2)) {
                    flush(out, run, style);
                    style = class_2583.field_24360.method_36139(Integer.parseInt(input.substring(i + 2, i + 8), 16));
                    i += 7;
                    continue;
                }
                class_124 formatting = class_124.method_544(code);
                if (formatting != null) {
                    flush(out, run, style);
                    style = formatting.method_532() != null || formatting == class_124.field_1070
                            ? class_2583.field_24360.method_10977(formatting)
                            : style.method_10977(formatting);
                    i++;
                    continue;
                }
            }
            run.append(c);
        }
        flush(out, run, style);
        return out;
    }

    private static void flush(class_5250 out, StringBuilder run, class_2583 style) {
        if (run.length() == 0) return;
        out.method_10852(class_2561.method_43470(run.toString()).method_10862(style));
        run.setLength(0);
    }

    private static boolean isHex6(String value, int start) {
        for (int i = start; i < start + 6; i++) {
            if (Character.digit(value.charAt(i), 16) < 0) return false;
        }
        return true;
    }
}
