package com.solritix.nameskinchanger;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_10055;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import standin.mojangapi.MojangApiServer;

/** Starts the stand-in game once per test JVM and gives each test a fresh world with no overrides. */
public final class TestGame {
    private static MojangApiServer mojangApi;

    private TestGame() {}

    /** The Mojang API replacement on this machine, serving stubs/skins; the skin fetcher points at it. */
    public static synchronized MojangApiServer mojangApi() {
        try {
            if (mojangApi == null) mojangApi = new MojangApiServer(Path.of("stubs/skins"), 0).useForSkinFetcher();
            return mojangApi;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the client's queued tasks until the condition holds, for at most five seconds. */
    public static void await(class_310 mc, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            mc.runTasks();
            Thread.sleep(10);
        }
        mc.runTasks();
    }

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

    /** Renders a player as the world renderer does; the drawn label and texture land in out. */
    public static class_10055 render(class_310 mc, class_742 player, class_4597 out) {
        return mc.method_1561().render(player, out);
    }

    /** A press and release through the keyboard callback. */
    public static void key(class_310 mc, int keyCode) {
        mc.field_1774.method_1466(0L, 1, new class_11908(keyCode, 0, 0));
        mc.field_1774.method_1466(0L, 0, new class_11908(keyCode, 0, 0));
    }

    /** A press and release of a mouse button through the mouse callback. */
    public static void mouse(class_310 mc, int button) {
        mc.field_1729.method_1601(0L, new class_11910(button, 0), 1);
        mc.field_1729.method_1601(0L, new class_11910(button, 0), 0);
    }

    /** A left click at the centre of the open screen's widget with that label. */
    public static void click(class_310 mc, String label) {
        class_339 w = mc.field_1755.method_25396().stream()
                .filter(c -> c.method_25369().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no widget '" + label + "' on " + mc.field_1755.getClass().getSimpleName()));
        mc.field_1729.method_1600(0L, w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0);
        mouse(mc, 0);
    }

    /** Characters typed into the focused field. */
    public static void type(class_310 mc, String text) {
        text.chars().forEach(c -> mc.field_1774.method_1457(0L, c, 0));
    }
}
