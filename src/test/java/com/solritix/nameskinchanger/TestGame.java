package com.solritix.nameskinchanger;

import java.util.List;

import net.minecraft.class_303;
import net.minecraft.class_310;

/** Starts the stand-in game once per test JVM and gives each test a fresh world with no overrides. */
public final class TestGame {
    private TestGame() {}

    public static class_310 fresh() {
        class_310 mc = class_310.start();
        OverrideStore.clearAll();
        OverrideStore.setEnabled(false);
        mc.joinWorld("Me");
        return mc;
    }

    /** Types a command into chat, without its slash. */
    public static void command(class_310 mc, String command) {
        mc.field_1724.field_3944.method_45730(command);
    }

    /** The visible chat lines as read by the chat renderer, newest first. */
    public static List<String> chat(class_310 mc) {
        return mc.field_1705.method_1743().visibleMessages().stream().map(l -> l.comp_893().getString()).toList();
    }

    public static String lastChat(class_310 mc) {
        List<class_303> lines = mc.field_1705.method_1743().visibleMessages();
        return lines.isEmpty() ? null : lines.get(0).comp_893().getString();
    }
}
