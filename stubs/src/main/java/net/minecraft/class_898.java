/* Minecraft stand-in: EntityRenderDispatcher (intermediary class_898): the player renderers, wide and slim. */
package net.minecraft;

public class class_898 {
    private final class_1007 wide = new class_1007(new class_5617.class_5618(), false);
    private final class_1007 slim = new class_1007(new class_5617.class_5618(), true);

    /** getRenderer for a player, by its skin's model. */
    public class_1007 method_3953(class_742 player) {
        return player.method_52814().comp_1629() == class_8685.class_7920.field_41122 ? slim : wide;
    }

    /** render: what the world renderer does for one player; returns the state it drew. */
    public class_10055 render(class_742 player, class_4597 vertexConsumers) {
        class_1007 renderer = method_3953(player);
        class_10055 state = renderer.method_62425(player, 1.0f);
        renderer.method_4054(state, new class_4587(), vertexConsumers, 15728880);
        return state;
    }
}
