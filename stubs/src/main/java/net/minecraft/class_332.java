/* Minecraft stand-in: DrawContext (intermediary class_332). Nothing is drawn: it records the text and textures drawn. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final class_4597 vertexConsumers = new class_4597();
    private final List<String> drawn = new ArrayList<>();

    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawText(renderer, text, x, y, color, shadow): returns the end x. */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawn.add(text.getString());
        return x + renderer.method_27525(text);
    }

    public void drawTexture(class_2960 id, int x, int y, int width, int height) {
        drawn.add("[texture " + id + "]");
    }

    /** getMatrices. */
    public class_4587 method_51448() {
        return matrices;
    }

    /** draw. */
    public void method_51452() {
    }

    /** draw(vertex consumers). */
    public void method_64039(Consumer<class_4597> drawer) {
        drawer.accept(vertexConsumers);
    }

    public List<String> drawn() {
        return drawn;
    }
}
