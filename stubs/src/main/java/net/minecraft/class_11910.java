/*
 * Minecraft stand-in: MouseInput (intermediary class_11910), a mouse event's button and modifiers.
 * As at run time, the record's accessors carry intermediary names.
 */
package net.minecraft;

public record class_11910(int comp_4801 /*button*/, int comp_4802 /*modifiers*/) {
}
