/* Minecraft stand-in: EntityRenderer (intermediary class_897): builds a render state, draws the label. */
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    /** createRenderState. */
    public abstract S method_62608();

    /** updateRenderState: the label is the entity's display name. */
    public void method_62354(T entity, S state, float tickDelta) {
        state.field_53337 = entity.method_5476();
    }

    /** getAndUpdateRenderState. */
    public final S method_62425(T entity, float tickDelta) {
        S state = method_62608();
        method_62354(entity, state, tickDelta);
        return state;
    }

    /** render. */
    public void method_3936(S state, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (state.field_53337 != null) method_3926(state, state.field_53337, matrices, vertexConsumers, light);
    }

    /** renderLabelIfPresent. */
    protected void method_3926(S state, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) {
        vertexConsumers.label(text);
    }
}
