/* Minecraft stand-in: EntityRendererFactory (intermediary class_5617) and its context, which holds nothing here. */
package net.minecraft;

public interface class_5617 {
    /** Context. */
    final class class_5618 {
    }
}
