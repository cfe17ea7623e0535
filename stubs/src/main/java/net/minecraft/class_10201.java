/* Minecraft stand-in: EquipmentModelLoader (intermediary class_10201); no models are loaded here. */
package net.minecraft;

public class class_10201 {
}
