/* Minecraft stand-in: TextFieldWidget (intermediary class_342): a one-line text input. */
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** setMaxLength. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    /** setPlaceholder. */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** setChangedListener. */
    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    /** setText: cut to the maximum length. */
    public void method_1852(String value) {
        String next = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (next.equals(text)) return;
        text = next;
        if (changedListener != null) changedListener.accept(text);
    }

    /** getText. */
    public String method_1882() {
        return text;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!field_22763 || !method_25370() || chr < ' ') return false;
        // Characters are always appended at the end in this stub, whereas Minecraft's field
        // inserts them at its cursor.
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled here, always removing the last character, whereas Minecraft's
        // field also handles arrows, Delete, Home, End and clipboard keys.
        if (!field_22763 || !method_25370() || keyCode != 259 || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_2561 shown = text.isEmpty() && placeholder != null ? placeholder : class_2561.method_43470(text);
        context.method_51439(textRenderer, shown, method_46426() + 4, method_46427() + 6, 0xE0E0E0, true);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
