/* Minecraft stand-in: ItemRenderState (intermediary class_10444): what a held item renders as. */
package net.minecraft;

public class class_10444 {
    private class_1799 stack = class_1799.field_8037;

    /** clear. */
    public void method_65605() {
        stack = class_1799.field_8037;
    }
}
