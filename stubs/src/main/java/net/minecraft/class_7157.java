/* Minecraft stand-in: CommandRegistryAccess (intermediary class_7157), the registries commands see. */
package net.minecraft;

public final class class_7157 extends class_5455 {
    public class_7157(class_5455 registries) {
        add(class_7924.field_42083, registries.method_30530(class_7924.field_42083));
        add(class_7924.field_42082, registries.method_30530(class_7924.field_42082));
    }
}
