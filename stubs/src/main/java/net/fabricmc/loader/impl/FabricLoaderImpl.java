/*
 * Stand-in for Fabric Loader's own part: reads every fabric.mod.json on the class path, names the
 * mixin configurations for the agent, and creates and calls the mods' entrypoints.
 */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private List<JsonObject> mods;

    private FabricLoaderImpl() {}

    @Override
    public Path getGameDir() {
        // Fabric Loader takes the game folder from the game's launch, not from a system property.
        return Path.of(System.getProperty("nsc.gameDir", ".")).toAbsolutePath().normalize();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /** Every mod's fabric.mod.json, read once from the system class path. */
    public synchronized List<JsonObject> mods() {
        if (mods != null) return mods;
        List<JsonObject> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            for (URL url : Collections.list(urls)) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    out.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
        mods = out;
        return mods;
    }

    public List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                // An object entry's environment is not checked, so every listed config is used,
                // while Fabric Loader skips configs meant for the other side.
                out.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        return out;
    }

    public List<String> modIds(String entrypointKey) {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject eps = mod.getAsJsonObject("entrypoints");
            if (eps != null && eps.has(entrypointKey)) out.add(mod.get("id").getAsString());
        }
        return out;
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject eps = mod.getAsJsonObject("entrypoints");
            if (eps == null || !eps.has(key)) continue;
            for (JsonElement e : eps.getAsJsonArray(key)) {
                String cls = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    // Each call builds new instances, unlike Fabric Loader, which creates each
                    // entrypoint once and reuses it.
                    out.add(type.cast(Class.forName(cls).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("cannot create entrypoint " + cls, ex);
                }
            }
        }
        return out;
    }

    /** Called by the game stand-in as it starts. */
    public void invokeClientEntrypoints() {
        for (ClientModInitializer init : getEntrypoints("client", ClientModInitializer.class)) {
            init.onInitializeClient();
        }
    }
}
