/* Minecraft stand-in: ArmorTrim (intermediary class_8053), a material and a pattern. */
package net.minecraft;

public record class_8053(class_6880<class_8054> material, class_6880<class_8056> pattern) {
}
