/* Minecraft stand-in: SkinTextures (intermediary class_8685): skin, cape and elytra textures, model. */
package net.minecraft;

public record class_8685(class_2960 comp_1626, String comp_1911, class_2960 comp_1627, class_2960 comp_1628, class_7920 comp_1629, boolean comp_1630) {
    /** Model. */
    public enum class_7920 {
        field_41122 /*SLIM*/, field_41123 /*WIDE*/
    }
}
