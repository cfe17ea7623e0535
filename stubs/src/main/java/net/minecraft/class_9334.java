/* Minecraft stand-in: DataComponentTypes (intermediary class_9334): the armor trim component. */
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_8053> field_49607 = new class_9331<>("minecraft:trim");

    private class_9334() {}
}
