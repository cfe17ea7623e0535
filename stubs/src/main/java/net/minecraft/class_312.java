/*
 * Minecraft stand-in: Mouse (intermediary class_312), GLFW's cursor, button and scroll callbacks:
 * a click goes to the open screen at the cursor, or with none open to the key bindings.
 */
package net.minecraft;

public class class_312 {
    private final class_310 client;
    private double x;
    private double y;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** onCursorPos. */
    public void method_1600(long window, double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** onMouseButton(window, input, action); action 1 is a press, 0 a release. */
    public void method_1601(long window, class_11910 input, int action) {
        class_437 screen = client.field_1755;
        class_3675.class_306 key = class_3675.class_307.field_1672.method_1447(input.comp_4801());
        if (screen != null) {
            if (action == 1) screen.method_25402(x, y, input.comp_4801());
            else screen.method_25406(x, y, input.comp_4801());
            return;
        }
        class_304.method_1416(key, action == 1);
        if (action == 1) class_304.method_1420(key);
    }

    /** onMouseScroll. */
    public void method_1598(long window, double horizontal, double vertical) {
        if (client.field_1755 != null) client.field_1755.method_25401(x, y, horizontal, vertical);
    }
}
