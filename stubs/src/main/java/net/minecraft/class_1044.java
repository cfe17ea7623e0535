/* Minecraft stand-in: AbstractTexture (intermediary class_1044); nothing is uploaded here. */
package net.minecraft;

public abstract class class_1044 {
}
