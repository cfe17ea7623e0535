/* Minecraft stand-in: NativeImageBackedTexture (intermediary class_1043): a texture holding an image. */
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    private final String name;
    private final class_1011 image;

    public class_1043(Supplier<String> nameSupplier, class_1011 image) {
        this.name = nameSupplier.get();
        this.image = image;
    }

    @Override
    public String toString() {
        return name;
    }
}
