/* Minecraft stand-in: PlayerEntityRenderer (intermediary class_1007): skin, cape, armor and label of a player. */
package net.minecraft;

public class class_1007 extends class_897<class_742, class_10055> {
    public class_1007(class_5617.class_5618 context, boolean slim) {
    }

    @Override
    public class_10055 method_62608() {
        return new class_10055();
    }

    /** updateRenderState. */
    public void method_62604(class_742 player, class_10055 state, float tickDelta) {
        method_62354(player, state, tickDelta);
    }

    @Override
    public void method_62354(class_742 player, class_10055 state, float tickDelta) {
        super.method_62354(player, state, tickDelta);
        state.field_53528 = player.method_5628();
        state.field_53520 = player.method_52814();
        state.field_55309 = player.method_6118(class_1304.field_6169);
        state.field_53418 = player.method_6118(class_1304.field_6174);
        state.field_53419 = player.method_6118(class_1304.field_6172);
        state.field_53420 = player.method_6118(class_1304.field_6166);
        method_62605(player, state, tickDelta);
    }

    /** updateCape: shown when the skin has a cape and the cape part is visible. */
    private static void method_62605(class_742 player, class_10055 state, float tickDelta) {
        state.field_53532 = state.field_53520.comp_1627() != null && player.method_7348(class_1664.field_7559);
    }

    /** getTexture. */
    public class_2960 method_4216(class_10055 state) {
        return state.field_53520.comp_1626();
    }

    /** render: records the texture drawn, then the label. */
    public void method_4054(class_10055 state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        vertexConsumers.texture(method_4216(state));
        method_3936(state, matrices, vertexConsumers, light);
    }

}
