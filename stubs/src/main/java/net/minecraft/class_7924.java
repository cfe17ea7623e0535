/* Minecraft stand-in: RegistryKeys (intermediary class_7924), the armor trim registries. */
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_8056>> field_42082 = class_5321.method_29180(class_2960.method_60655("minecraft", "trim_pattern"));
    public static final class_5321<class_2378<class_8054>> field_42083 = class_5321.method_29180(class_2960.method_60655("minecraft", "trim_material"));

    private class_7924() {}
}
