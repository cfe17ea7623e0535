/* Minecraft stand-in: InventoryScreen (intermediary class_490); only its entity drawing helper, which draws nothing here. */
package net.minecraft;

public final class class_490 {
    private class_490() {}

    /** drawEntity: no rendering in the stand-in. */
    public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float scale, float mouseX, float mouseY, class_1297 entity) {
        throw new UnsupportedOperationException("entities are not drawn in the stand-in");
    }
}
