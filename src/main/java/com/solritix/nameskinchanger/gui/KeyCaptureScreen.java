/*
 * A screen that waits for one key press or mouse click and binds it to the key binding of a
 * profile slot. Both input paths end in finishBinding, which refreshes the binding tables, records
 * the slot on the profile, saves the options and returns to the parent screen. Escape, or a slot
 * with no binding, returns to the parent without changes.
 */
package com.solritix.nameskinchanger.gui;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

public final class KeyCaptureScreen extends class_437 {

    private final class_437 parent;
    private final String profileId;
    /**
     * Zero-based slot index into NSCKeybinds, shown to the user as slot + 1.
     */
    private final int slot;

    public KeyCaptureScreen(class_437 parent, String profileId, int slot) {
        super(class_2561.method_43470("Press a key..."));
        this.parent = parent;
        this.profileId = profileId;
        this.slot = slot;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Modifiers are ignored, and the event is always reported as handled.
        return captureKeyInput(keyCode, scanCode);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Allow binding to mouse buttons too.
        return captureMouseInput(button);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawn after super so the two lines sit on top, 12 pixels above and 10 below the vertical
        // middle; GuiTextCompat adds full alpha to both colors.
        super.method_25394(context, mouseX, mouseY, delta);

        GuiTextCompat.drawCenteredTextWithShadow(
            context,
            this.field_22793,
            class_2561.method_43470("Binding Slot " + (slot + 1) + " (press a key, ESC cancel)"),
            this.field_22789 / 2,
            (this.field_22790 / 2) - 12,
            0xFFFFFF
        );

        GuiTextCompat.drawCenteredTextWithShadow(
            context,
            this.field_22793,
            class_2561.method_43470("Backspace/Delete = clear | Click mouse = bind mouse button"),
            this.field_22789 / 2,
            (this.field_22790 / 2) + 10,
            0xAAAAAA
        );
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    public boolean captureKeyInput(int keyCode, int scanCode) {
        if (keyCode == 256) { // GLFW_KEY_ESCAPE
            closeToParent();
            return true;
        }

        class_304 kb = NSCKeybinds.slotKey(slot);
        // slotKey returns null for an out-of-range slot or a slot whose binding was never
        // registered.
        if (kb == null) {
            closeToParent();
            return true;
        }

        if (keyCode == 259 || keyCode == 261) { // Backspace / Delete -> clear
            // Key code -1 is the same value NSCKeybinds passes for an unbound key.
            kb.method_1422(class_3675.method_15985(-1, 0));
            finishBinding();
            return true;
        }

        kb.method_1422(class_3675.method_15985(keyCode, scanCode));
        finishBinding();
        return true;
    }

    public boolean captureMouseInput(int button) {
        class_304 kb = NSCKeybinds.slotKey(slot);
        if (kb == null) {
            closeToParent();
            return true;
        }
        // Any mouse button index is bound as clicked, so every click on this screen finishes the
        // binding.
        kb.method_1422(class_3675.class_307.field_1672.method_1447(button));
        finishBinding();
        return true;
    }

    private void finishBinding() {
        // Refresh "isPressed" matching set so the new key is detected instantly.
        class_304.method_1426();
        try {
            // This call is in its own try, so a failure here still lets the profile and the
            // options be saved.
            class_304.method_1437();
        } catch (Throwable ignored) {}

        // Save mapping to profile.
        NSCProfileStore.setSlot(profileId, slot);

        // Refresh options key bindings to persist to options.txt.
        try {
            class_310 mc = class_310.method_1551();
            if (mc != null && mc.field_1690 != null) mc.field_1690.method_1640();
        } catch (Throwable ignored) {}

        // Runs last, so this screen stays open until the binding and the options have been
        // written.
        closeToParent();
    }

    private void closeToParent() {
        class_310.method_1551().method_1507(parent);
    }
}
