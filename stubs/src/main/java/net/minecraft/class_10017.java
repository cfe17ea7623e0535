/* Minecraft stand-in: EntityRenderState (intermediary class_10017): what an entity renders with. */
package net.minecraft;

public class class_10017 {
    /** The name label. */
    public class_2561 field_53337;
}
