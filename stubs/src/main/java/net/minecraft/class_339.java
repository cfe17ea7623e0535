/* Minecraft stand-in: ClickableWidget (intermediary class_339): bounds, label, active, focus, clicks. */
package net.minecraft;

public abstract class class_339 {
    private int x;
    private int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private boolean focused;
    public boolean field_22763 = true;
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render. */
    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) method_48579(context, mouseX, mouseY, delta);
    }

    /** renderWidget. */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** appendClickableNarrations. */
    protected abstract void method_47399(class_6382 builder);

    /** mouseClicked: a left click on an active, visible widget. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        // No click sound plays in this stub, whereas Minecraft's widget plays the button press
        // sound before onClick.
        method_25348(mouseX, mouseY);
        return true;
    }

    /** onClick. */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** mouseReleased. */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** charTyped. */
    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** keyPressed. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** isMouseOver. */
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    /** getBottom. */
    public int method_55443() {
        return y + height;
    }

    /** setMessage. */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** getMessage. */
    public class_2561 method_25369() {
        return message;
    }

    /** setFocused. */
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** isFocused. */
    public boolean method_25370() {
        return focused;
    }
}
