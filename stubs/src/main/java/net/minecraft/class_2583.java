/* Minecraft stand-in: Style (intermediary class_2583), an immutable text style. */
package net.minecraft;

import java.util.Objects;

/**
 * This stub keeps only colour, the five flags, font and insertion. The game's Style also holds
 * click and hover events and a shadow colour, which equals and withParent here never see.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final class_2960 font;
    private final String insertion;

    class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, class_2960 font, String insertion) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
        this.insertion = insertion;
    }

    /** withColor(int rgb). */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    /** withFont. */
    public class_2583 method_27704(class_2960 font) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }

    /** withFormatting: a colour replaces the colour, a style sets its flag, reset clears all. */
    public class_2583 method_10977(class_124 f) {
        return switch (f) {
            case field_1070 -> field_24360;
            case field_1051 -> new class_2583(color, bold, italic, underlined, strikethrough, true, font, insertion);
            case field_1067 -> new class_2583(color, true, italic, underlined, strikethrough, obfuscated, font, insertion);
            case field_1055 -> new class_2583(color, bold, italic, underlined, true, obfuscated, font, insertion);
            case field_1073 -> new class_2583(color, bold, italic, true, strikethrough, obfuscated, font, insertion);
            case field_1056 -> new class_2583(color, bold, true, underlined, strikethrough, obfuscated, font, insertion);
            default -> method_36139(f.method_532());
        };
    }

    /** withParent: values unset here are taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        if (parent == null || parent == field_24360) return this;
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough, obfuscated != null ? obfuscated : parent.obfuscated,
                font != null ? font : parent.font, insertion != null ? insertion : parent.insertion);
    }

    public Integer color() {
        return color;
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(italic);
    }

    public class_2960 font() {
        return font;
    }

    public String insertion() {
        return insertion;
    }

    Boolean[] flags() {
        return new Boolean[] {bold, italic, underlined, strikethrough, obfuscated};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough)
                && Objects.equals(obfuscated, s.obfuscated) && Objects.equals(font, s.font) && Objects.equals(insertion, s.insertion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, font, insertion);
    }
}
