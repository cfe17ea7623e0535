/* Minecraft stand-in: KeyInput (intermediary class_11908), a key event's key, scan code and modifiers. */
package net.minecraft;

public record class_11908(int key, int scancode, int modifiers) {
}
