/* Minecraft stand-in: DiffuseLighting (intermediary class_308); there is no lighting here. */
package net.minecraft;

import org.joml.Quaternionf;

public final class class_308 {
    private class_308() {}

    /** setEntityInGuiLighting. */
    public static void method_56819(Quaternionf rotation) {
    }

    /** enableGuiDepthLighting. */
    public static void method_24211() {
    }
}
