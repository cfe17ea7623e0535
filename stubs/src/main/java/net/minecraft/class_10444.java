/* Minecraft stand-in: ItemRenderState (intermediary class_10444); no items are rendered here. */
package net.minecraft;

public class class_10444 {
    /** clear. */
    public void method_65605() {
    }
}
