/*
 * While a KeyCaptureScreen is open, offers mouse-button presses to it and cancels the game's own
 * handling when it reports the button as taken. Two hooks cover the older and the input-object
 * signatures, and require = 0 lets either be missing. Only action 1, GLFW's press, is offered;
 * releases pass through.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.gui.KeyCaptureScreen;

import java.lang.reflect.Method;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mouse button capture hook for both the legacy and the input-object based callback paths.
 */
@Mixin(class_312.class)
public abstract class MouseButtonCaptureMixin {

    @Inject(method = "onMouseButton(JIII)V", at = @At("HEAD"), cancellable = true, require = 0)
    private void nsc$captureLegacyMouse(long window, int button, int action, int mods, CallbackInfo ci) {
        if (action != 1) {
            return;
        }
        if (captureMouse(button)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1601(JLnet/minecraft/class_11910;I)V", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void nsc$captureModernMouse(long window, @Coerce Object input, int action,
                                        CallbackInfo ci) {
        if (action != 1) {
            return;
        }
        // Tries button() and then getKeycode(), then the record's first component, the button,
        // whose accessor carries an intermediary name at run time. If none yields an Integer,
        // button 0 is passed on.
        if (captureMouse(extractInt(input, 0, "button", "getKeycode"))) {
            ci.cancel();
        }
    }

    /**
     * Any screen other than KeyCaptureScreen, or none, leaves the press to the game.
     */
    private static boolean captureMouse(int button) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen instanceof KeyCaptureScreen captureScreen) {
            return captureScreen.captureMouseInput(button);
        }
        return false;
    }

    /**
     * Method names are tried in order before the record component, so a public method returning an
     * Integer is used ahead of the index lookup.
     */
    private static int extractInt(Object source, int component, String... methodNames) {
        if (source == null) return 0;
        for (String methodName : methodNames) {
            try {
                Method method = source.getClass().getMethod(methodName);
                Object out = method.invoke(source);
                if (out instanceof Integer value) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }
        try {
            // A non-record source yields a null component array and an index past its end throws;
            // both are caught and end in 0.
            Object out = source.getClass().getRecordComponents()[component].getAccessor().invoke(source);
            if (out instanceof Integer value) {
                return value;
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
