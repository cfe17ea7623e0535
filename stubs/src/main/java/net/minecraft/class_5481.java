/* Minecraft stand-in: OrderedText (intermediary class_5481), a text prepared for drawing. */
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    class_2561 source();
}
