/* Minecraft stand-in: ChatHudLine (intermediary class_303): tick, content, signature, indicator. */
package net.minecraft;

public record class_303(int comp_892, class_2561 comp_893, Object comp_915, Object comp_894) {
}
