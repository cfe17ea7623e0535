/* Minecraft stand-in: EntityPose (intermediary class_4050). */
package net.minecraft;

public enum class_4050 {
    field_18076 /*STANDING*/, field_18081 /*CROUCHING*/
}
