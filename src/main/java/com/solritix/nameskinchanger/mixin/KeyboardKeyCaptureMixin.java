package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.gui.KeyCaptureScreen;

import java.lang.reflect.Method;

import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keybind capture hook for both the legacy and the input-object based key callback paths.
 */
@Mixin(class_309.class)
public abstract class KeyboardKeyCaptureMixin {

    /**
     * Only action 1 (a press in GLFW's codes) is captured. Releases and repeats always reach the
     * game.
     */
    @Inject(method = "onKey(JIIII)V", at = @At("HEAD"), cancellable = true, require = 0)
    private void nsc$captureLegacyKey(long window, int keyCode, int scanCode, int action, int modifiers, CallbackInfo ci) {
        if (action != 1) {
            return;
        }
        // The key is consumed only when the open screen is a KeyCaptureScreen and that screen
        // accepts it. Otherwise normal handling continues.
        if (captureKey(keyCode, scanCode)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1466(JILnet/minecraft/class_11908;)V", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private void nsc$captureModernKey(long window, int action, @Coerce Object input, CallbackInfo ci) {
        if (action != 1) {
            return;
        }
        // Tries key() and then getKeycode(), then the record's first component, the key, whose
        // accessor carries an intermediary name at run time (the scan code is the second). If none
        // yields an Integer, 0 is passed on.
        int keyCode = extractInt(input, 0, "key", "getKeycode");
        int scanCode = extractInt(input, 1, "scancode");
        if (captureKey(keyCode, scanCode)) {
            ci.cancel();
        }
    }

    private static boolean captureKey(int keyCode, int scanCode) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen instanceof KeyCaptureScreen captureScreen) {
            return captureScreen.captureKeyInput(keyCode, scanCode);
        }
        return false;
    }

    /**
     * Calls public no-argument methods only. The first one returning an Integer wins, and a
     * failure moves on to the next name; after the names, the record component at that index.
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
            Object out = source.getClass().getRecordComponents()[component].getAccessor().invoke(source);
            if (out instanceof Integer value) {
                return value;
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
