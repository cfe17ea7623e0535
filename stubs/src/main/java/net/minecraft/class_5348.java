/* Minecraft stand-in: StringVisitable (intermediary class_5348) and its styled visitor. */
package net.minecraft;

import java.util.Optional;

public interface class_5348 {
    /** visit(StyledVisitor, Style): each literal piece with its resolved style, until one returns a value. */
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    @FunctionalInterface
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String asString);
    }
}
