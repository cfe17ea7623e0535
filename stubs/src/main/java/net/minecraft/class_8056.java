/* Minecraft stand-in: ArmorTrimPattern (intermediary class_8056), named by its asset id. */
package net.minecraft;

public record class_8056(class_2960 assetId) {
}
