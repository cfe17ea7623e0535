/*
 * Minecraft stand-in: MinecraftClient (intermediary class_310). start() does the game's start-up:
 * the loader's client entrypoints, then the options with every key binding; joinWorld() makes a
 * world with the local player at 0 0 0 and fires client command registration. A client tick runs
 * queued tasks and ticks the open screen. Nothing is rendered and nothing goes over a network.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.launch.MixinAgent;

public class class_310 {
    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;
    private static final String[] TRIM_MATERIALS = {"quartz", "iron", "netherite", "redstone", "copper", "gold", "emerald", "diamond", "lapis", "amethyst", "resin"};
    private static final String[] TRIM_PATTERNS = {"sentry", "dune", "coast", "wild", "ward", "eye", "vex", "tide", "snout", "rib", "spire", "wayfinder", "shaper", "silence", "raiser", "host", "flow", "bolt"};

    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329(this);
    public final class_309 field_1774 = new class_309(this);
    public final class_312 field_1729 = new class_312(this);
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_1060 textureManager = new class_1060();
    private final class_5455 registries = new class_5455();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();
    private int ticks;

    private class_310() {
        class_2378<class_8054> materials = new class_2378<>(class_7924.field_42083);
        for (String m : TRIM_MATERIALS) class_2378.method_10230(materials, class_2960.method_60655("minecraft", m), new class_8054(m));
        class_2378<class_8056> patterns = new class_2378<>(class_7924.field_42082);
        for (String p : TRIM_PATTERNS) class_2378.method_10230(patterns, class_2960.method_60655("minecraft", p), new class_8056(class_2960.method_60655("minecraft", p)));
        registries.add(class_7924.field_42083, materials).add(class_7924.field_42082, patterns);
    }

    /** Starts the game once: mixins must all have applied, then the mods' client entrypoints run and the options load. */
    public static synchronized class_310 start() {
        if (instance != null) return instance;
        MixinAgent.checkNoFailures();
        instance = new class_310();
        FabricLoaderImpl.INSTANCE.invokeClientEntrypoints();
        List<class_304> keys = new ArrayList<>(KeyBindingHelper.moddedKeyBindings());
        instance.field_1690 = new class_315(keys, FabricLoaderImpl.INSTANCE.getGameDir());
        return instance;
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return instance;
    }

    /** Joins a fresh world as the named local player and registers the client commands for it. */
    public void joinWorld(String localName) {
        method_1507(null);
        field_1687 = new class_638(registries);
        class_634 handler = new class_634(this);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + localName).getBytes(StandardCharsets.UTF_8)), localName);
        field_1724 = new class_746(this, field_1687, handler, profile);
        field_1687.method_53875(field_1724);
        handler.addEntry(new class_640(profile, class_1068.method_4648(profile.getId())));
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(registries));
        ClientCommandManager.setActiveDispatcher(dispatcher);
        field_1705.method_1743().method_1808(true);
    }

    /**
     * What the server sends when another player comes near: the player with iron armor at x y z,
     * and its tab list entry with a default skin and a cape.
     */
    public class_745 addPlayer(String name, double x, double y, double z) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_745 player = new class_745(field_1687, profile);
        player.method_5814(x, y, z);
        player.method_5673(class_1304.field_6169, new class_1799(class_2960.method_60655("minecraft", "iron_helmet")));
        player.method_5673(class_1304.field_6174, new class_1799(class_2960.method_60655("minecraft", "iron_chestplate")));
        player.method_5673(class_1304.field_6172, new class_1799(class_2960.method_60655("minecraft", "iron_leggings")));
        player.method_5673(class_1304.field_6166, new class_1799(class_2960.method_60655("minecraft", "iron_boots")));
        field_1687.method_53875(player);
        class_8685 base = class_1068.method_4648(profile.getId());
        class_2960 cape = class_2960.method_60655("minecraft", "textures/capes/" + name.toLowerCase(java.util.Locale.ROOT) + ".png");
        method_1562().addEntry(new class_640(profile, new class_8685(base.comp_1626(), null, cape, null, base.comp_1629(), true)));
        return player;
    }

    /** What the server sends for a text display entity at x y z. */
    public class_8113.class_8123 addTextDisplay(class_2561 text, double x, double y, double z) {
        class_8113.class_8123 display = new class_8113.class_8123(field_1687);
        display.method_5814(x, y, z);
        display.method_48911(text);
        field_1687.method_53875(display);
        return display;
    }

    /** setScreen. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    /** execute: runs now on the client thread when nothing is queued, else on the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread && tasks.isEmpty()) task.run();
        else tasks.add(task);
    }

    /** runTasks. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** tick. */
    public void method_1574() {
        ticks++;
        runTasks();
        if (field_1755 != null) field_1755.method_25393();
    }

    public int ticks() {
        return ticks;
    }

    /** getNetworkHandler: null outside a world. */
    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    /** getEntityRenderDispatcher. */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** getTextureManager. */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getLoadedEntityModels: no models are loaded in the stand-in. */
    public Object method_31974() {
        return null;
    }


    /** getMapRenderer: not part of the stand-in. */
    public Object method_61965() {
        return null;
    }

    /** getItemModelManager: not part of the stand-in. */
    public Object method_65386() {
        return null;
    }

    /** getBlockRenderManager: not part of the stand-in. */
    public Object method_1541() {
        return null;
    }

    /** getResourceManager: not part of the stand-in. */
    public Object method_1478() {
        return null;
    }
}
