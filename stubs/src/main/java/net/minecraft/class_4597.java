/*
 * Minecraft stand-in: VertexConsumerProvider (intermediary class_4597). Nothing is rendered: it
 * records the textures and labels the renderers draw.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4597 {
    private final List<class_2960> textures = new ArrayList<>();
    private final List<class_2561> labels = new ArrayList<>();

    public void texture(class_2960 id) {
        textures.add(id);
    }

    public void label(class_2561 text) {
        labels.add(text);
    }

    public List<class_2960> textures() {
        return textures;
    }

    public List<class_2561> labels() {
        return labels;
    }
}
