/* Minecraft stand-in: PlayerSkinWidget (intermediary class_8765): shows a skin; here it records the texture. */
package net.minecraft;

import java.util.function.Supplier;

/**
 * Draws the skin texture flat and ignores the models argument, where Minecraft draws a 3D player.
 */
public class class_8765 extends class_339 {
    private final Supplier<class_8685> skinSupplier;

    public class_8765(int width, int height, Object entityModels, Supplier<class_8685> skinSupplier) {
        super(0, 0, width, height, class_2561.method_43473());
        this.skinSupplier = skinSupplier;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.drawTexture(skinSupplier.get().comp_1626(), method_46426(), method_46427(), method_25368(), method_25364());
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
