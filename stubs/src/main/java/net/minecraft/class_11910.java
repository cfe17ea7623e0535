/* Minecraft stand-in: MouseInput (intermediary class_11910), a mouse event's button and modifiers. */
package net.minecraft;

public record class_11910(int button, int modifiers) {
}
