/*
 * Minecraft stand-in: KeyInput (intermediary class_11908), a key event's key, scan code and
 * modifiers. As at run time, the record's accessors carry intermediary names.
 */
package net.minecraft;

public record class_11908(int comp_4795 /*key*/, int comp_4796 /*scancode*/, int comp_4797 /*modifiers*/) {
}
