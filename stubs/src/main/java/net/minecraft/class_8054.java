/* Minecraft stand-in: ArmorTrimMaterial (intermediary class_8054), named by its asset. */
package net.minecraft;

public record class_8054(String assetName) {
}
