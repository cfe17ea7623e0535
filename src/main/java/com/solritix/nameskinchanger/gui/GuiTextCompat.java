/*
 * Draws shadowed text on a class_332 by calling one of its own drawing methods through reflection,
 * so one call works whatever parameter types those methods take. When the class loads,
 * findDrawMethods collects methods shaped like (renderer, text, x, y, int color[, boolean]) and
 * sorts them by methodPriority. Each draw walks that list, converts text and coordinates to each
 * method's parameter types, and stops at the first call that succeeds. If no candidate works,
 * nothing is drawn and no error reaches the caller.
 */
package com.solritix.nameskinchanger.gui;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

public final class GuiTextCompat {

    /**
     * Built once when the class loads and only read afterwards; it is ordered best candidate first
     * and may be empty.
     */
    private static final List<Method> DRAW_TEXT_METHODS = findDrawMethods(class_332.class);

    private GuiTextCompat() {}

    public static void drawTextWithShadow(class_332 ctx, class_327 tr, class_2561 text, int x, int y, int color) {
        // A candidate that rejects the arguments or throws is skipped, so the next one in priority
        // order gets a try.
        for (Method method : DRAW_TEXT_METHODS) {
            if (invokeIfPresent(method, ctx, tr, text, x, y, color)) return;
        }
    }

    public static void drawCenteredTextWithShadow(class_332 ctx, class_327 tr, class_2561 text, int centerX, int y, int color) {
        // Shifts left by half the measured width, with integer division: centerX 100 and a width
        // of 41 give x = 100 - 20 = 80.
        int x = centerX - tr.method_27525(text) / 2;
        drawTextWithShadow(ctx, tr, text, x, y, color);
    }

    private static boolean invokeIfPresent(Method method, class_332 context, class_327 textRenderer, class_2561 text, int x, int y, int color) {
        if (method == null) return false;
        try {
            // Colors without an alpha byte are made fully opaque.
            int opaqueColor = withFullAlpha(color);
            Class<?>[] params = method.getParameterTypes();
            // Text and both coordinates are converted before the arity switch; a null conversion
            // means this method cannot take them, so it is skipped rather than called with wrong
            // types.
            Object textArg = adaptText(text, params[1]);
            Object xArg = adaptCoordinate(params[2], x);
            Object yArg = adaptCoordinate(params[3], y);
            Object[] args = switch (params.length) {
                case 5 -> (xArg == null || yArg == null)
                    ? null
                    : new Object[]{textRenderer, textArg, xArg, yArg, opaqueColor};
                // When a sixth boolean parameter exists, true is passed for it.
                case 6 -> (xArg == null || yArg == null)
                    ? null
                    : new Object[]{textRenderer, textArg, xArg, yArg, opaqueColor, true};
                default -> null;
            };
            // findDrawMethods never checks the text parameter type, so a text slot that cannot be
            // converted is rejected here.
            if (args == null || args[1] == null) return false;
            method.invoke(context, args);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static Object adaptCoordinate(Class<?> paramType, int coordinate) {
        if (paramType == int.class || paramType == Integer.class) return coordinate;
        if (paramType == float.class || paramType == Float.class) return (float) coordinate;
        if (paramType == double.class || paramType == Double.class) return (double) coordinate;
        return null;
    }

    private static int withFullAlpha(int color) {
        // Example: 0xAAAAAA becomes 0xFFAAAAAA, while 0x80FFFFFF keeps its alpha of 0x80.
        return (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
    }

    private static Object adaptText(class_2561 text, Class<?> paramType) {
        // Checks run in the same order as textPriority: the text object itself when the parameter
        // accepts it, then its method_30937 form, then its plain string.
        if (paramType == class_2561.class || paramType.isAssignableFrom(class_2561.class)) return text;
        if (paramType == class_5481.class) return text.method_30937();
        if (paramType == String.class || CharSequence.class.isAssignableFrom(paramType)) return text.getString();
        return null;
    }

    private static List<Method> findDrawMethods(Class<?> owner) {
        List<Method> matches = new ArrayList<>();
        try {
            // getMethods returns public methods, inherited ones included; the filter accepts a
            // first parameter that a class_327 can be passed to, numeric coordinates, an int
            // color, an optional boolean, and an int or void return.
            for (Method m : owner.getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (params.length < 5 || params.length > 6) continue;
                if (!class_327.class.isAssignableFrom(params[0])) continue;
                if (!isNumericType(params[2]) || !isNumericType(params[3]) || params[4] != int.class) continue;
                if (params.length == 6 && params[5] != boolean.class) continue;
                if (m.getReturnType() != int.class && m.getReturnType() != void.class) continue;
                m.setAccessible(true);
                matches.add(m);
            }
        } catch (Throwable ignored) {
            // Version/mapping differences: fall back to no-op text drawing.
        }
        // List.sort is stable, so methods with equal priority keep the order getMethods gave them.
        matches.sort(Comparator.comparingInt(GuiTextCompat::methodPriority));
        return matches;
    }

    /**
     * Lower sorts first. Every six-parameter method ranks ahead of every five-parameter one: an
     * unknown text type with a boolean scores 10, while the best five-parameter method scores 20.
     */
    private static int methodPriority(Method method) {
        int textParamPriority = textPriority(method.getParameterTypes()[1]);
        int shadowPriority = method.getParameterCount() == 6 ? 0 : 20; // prefer explicit shadow flag when available
        return textParamPriority + shadowPriority;
    }

    private static int textPriority(Class<?> paramType) {
        if (paramType == class_2561.class) return 0;
        if (paramType.isAssignableFrom(class_2561.class)) return 1;
        if (paramType == class_5481.class) return 2;
        if (paramType == String.class) return 3;
        if (CharSequence.class.isAssignableFrom(paramType)) return 4;
        return 10;
    }

    /**
     * Boxed and primitive int, float and double all count, matching the types adaptCoordinate can
     * produce.
     */
    private static boolean isNumericType(Class<?> type) {
        return type == int.class
            || type == Integer.class
            || type == float.class
            || type == Float.class
            || type == double.class
            || type == Double.class;
    }
}
