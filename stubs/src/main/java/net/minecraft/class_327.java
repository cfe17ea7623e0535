/* Minecraft stand-in: TextRenderer (intermediary class_327): a fixed 6-pixel-wide, 9-pixel-high font. */
package net.minecraft;

public class class_327 {
    /** fontHeight. */
    public final int field_2000 = 9;
    /** The same line height, under the name the profile editor reads. */
    public final int field_2741 = 9;

    /** getWidth(text). */
    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** getWidth(string). */
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
