/* Minecraft stand-in: BipedEntityModel (intermediary class_572); only its arm pose is used. */
package net.minecraft;

public class class_572 {
    /** ArmPose. */
    public enum class_573 {
        field_3409 /*EMPTY*/, field_3410 /*ITEM*/
    }
}
