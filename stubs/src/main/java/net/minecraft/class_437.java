/* Minecraft stand-in: Screen (intermediary class_437): widgets, focus, and input passed to them. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_339> drawables = new ArrayList<>();
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle. */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** init(client, width, height): clears the widgets and builds them again. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        drawables.clear();
        children.clear();
        focused = null;
        method_25426();
    }

    /** init. */
    protected void method_25426() {
    }

    /** render: draws every drawable widget. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 w : List.copyOf(drawables)) w.method_25394(context, mouseX, mouseY, delta);
    }

    /** tick. */
    public void method_25393() {
    }

    /** addDrawableChild. */
    protected <T extends class_339> T method_37063(T widget) {
        drawables.add(widget);
        children.add(widget);
        return widget;
    }

    /** addSelectableChild. */
    protected <T extends class_339> T method_25429(T widget) {
        children.add(widget);
        return widget;
    }

    /** remove. */
    protected void method_37066(class_339 widget) {
        drawables.remove(widget);
        children.remove(widget);
        if (focused == widget) focused = null;
    }

    /** children. */
    public List<class_339> method_25396() {
        return children;
    }

    /** setInitialFocus. */
    protected void method_48265(class_339 widget) {
        method_25395(widget);
    }

    /** setFocused. */
    public void method_25395(class_339 widget) {
        if (focused != null) focused.method_25365(false);
        focused = widget;
        if (widget != null) widget.method_25365(true);
    }

    /** mouseClicked: the first child that takes the click gets the focus. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                if (children.contains(child)) method_25395(child);
                return true;
            }
        }
        return false;
    }

    /** mouseReleased. */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    /** mouseScrolled. */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // This stub always returns false, whereas Minecraft's screen passes the scroll to the
        // child under the cursor.
        return false;
    }

    /** charTyped: goes to the focused widget. */
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** keyPressed: ESC closes when allowed, anything else goes to the focused widget. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // Tab and the arrow keys do not move focus in this stub, whereas Minecraft's screen uses
        // them for focus navigation before passing the key to the focused child.
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    /** shouldCloseOnEsc. */
    public boolean method_25422() {
        return true;
    }

    /** close. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause. */
    public boolean method_25421() {
        return true;
    }
}
