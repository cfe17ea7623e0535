/*
 * Minecraft stand-in: Keyboard (intermediary class_309), GLFW's key and char callbacks: a press
 * goes to the open screen, or with none open to the key bindings.
 */
package net.minecraft;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** onKey(window, action, input); action 1 is a press, 0 a release. */
    public void method_1466(long window, int action, class_11908 input) {
        class_3675.class_306 key = class_3675.method_15985(input.comp_4795(), input.comp_4796());
        class_437 screen = client.field_1755;
        if (action == 0) {
            class_304.method_1416(key, false);
            return;
        }
        if (screen != null) {
            screen.method_25404(input.comp_4795(), input.comp_4796(), input.comp_4797());
            return;
        }
        class_304.method_1416(key, true);
        class_304.method_1420(key);
    }

    /** onChar. */
    public void method_1457(long window, int codePoint, int modifiers) {
        if (client.field_1755 != null) client.field_1755.method_25400((char) codePoint, modifiers);
    }
}
