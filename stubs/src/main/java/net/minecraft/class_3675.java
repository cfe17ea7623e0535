/* Minecraft stand-in: InputUtil (intermediary class_3675): keys and their kinds. */
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    /** fromKeyCode: key code -1 is the unknown (unbound) key. */
    public static class_306 method_15985(int keyCode, int scanCode) {
        return class_307.field_1668.method_1447(keyCode);
    }

    /** fromTranslationKey, e.g. "key.keyboard.96" or "key.mouse.1". */
    public static class_306 method_15981(String translationKey) {
        String[] parts = translationKey.split("\\.");
        class_307 type = "mouse".equals(parts[1]) ? class_307.field_1672 : class_307.field_1668;
        return type.method_1447(Integer.parseInt(parts[2]));
    }

    /** Key. */
    public record class_306(class_307 type, int code) {
        /** getTranslationKey. */
        public String method_1441() {
            return "key." + (type == class_307.field_1672 ? "mouse" : "keyboard") + "." + code;
        }
    }

    /** Type. */
    public enum class_307 {
        field_1668 /*KEYSYM*/, field_1671 /*SCANCODE*/, field_1672 /*MOUSE*/;

        /** createFromCode. */
        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }
}
