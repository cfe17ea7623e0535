/*
 * Resolves a username to a skin image with three HTTP GETs on the default async pool: the profile
 * lookup by name, then the session profile by the returned id, then the skin URL found in its
 * "textures" property. The decoded image is then passed to mc.execute, where it is registered as a
 * queued task. download feeds fetchAndRegisterSkinTexture, and every request goes through get and
 * its single shared HttpClient. A failure at any step, during download or during registration,
 * completes the returned future exceptionally.
 */
package com.solritix.nameskinchanger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Looks a username up with Mojang's profile API, reads the skin URL from the profile's "textures"
 * property, downloads the PNG and registers it as a texture on the client thread. The two API
 * addresses are the system properties nameskinchanger.profileApi and nameskinchanger.sessionApi.
 */
public final class MojangSkinFetcher {
    /**
     * One client, reused by every call to get from whichever pool thread runs download.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private MojangSkinFetcher() {}

    /** Completes with the registered texture's identifier, or exceptionally on any failure. */
    public static CompletableFuture<class_2960> fetchAndRegisterSkinTexture(String username) {
        // thenCompose is used rather than thenApply because the inner future completes only after
        // the queued task has run, so callers wait for registration and not just the download.
        return CompletableFuture.supplyAsync(() -> download(username)).thenCompose(image -> {
            CompletableFuture<class_2960> registered = new CompletableFuture<>();
            class_310 mc = class_310.method_1551();
            mc.execute(() -> {
                try {
                    // The id depends only on the lower-cased name, so "Alex" and "alex" both map
                    // to nameskinchanger:skins/alex.
                    class_2960 id = class_2960.method_60655("nameskinchanger", "skins/" + username.toLowerCase(Locale.ROOT));
                    mc.method_1531().method_4616(id, new class_1043(() -> "nameskinchanger skin " + username, image));
                    registered.complete(id);
                } catch (Throwable t) {
                    // Catching Throwable means no failure can leave registered incomplete forever,
                    // which would hang anyone waiting on the future.
                    registered.completeExceptionally(t);
                }
            });
            return registered;
        });
    }

    private static class_1011 download(String username) {
        try {
            String profileApi = System.getProperty("nameskinchanger.profileApi", "https://api.mojang.com/users/profiles/minecraft/");
            String sessionApi = System.getProperty("nameskinchanger.sessionApi", "https://sessionserver.mojang.com/session/minecraft/profile/");
            // The name is URL-encoded so spaces or symbols cannot break the path. An unknown name
            // fails in get on its non-200 answer, and a reply without "id" throws a
            // RuntimeException that is caught below.
            JsonObject profile = JsonParser.parseString(new String(get(profileApi + URLEncoder.encode(username, StandardCharsets.UTF_8)), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject session = JsonParser.parseString(new String(get(sessionApi + profile.get("id").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only the first property named "textures" is used. Its value is Base64 JSON whose
            // textures.SKIN.url holds the image address; a profile without SKIN throws
            // NullPointerException, which is wrapped like any other failure.
            for (var property : session.getAsJsonArray("properties")) {
                JsonObject p = property.getAsJsonObject();
                if (!"textures".equals(p.get("name").getAsString())) continue;
                String decoded = new String(Base64.getDecoder().decode(p.get("value").getAsString()), StandardCharsets.UTF_8);
                String url = JsonParser.parseString(decoded).getAsJsonObject().getAsJsonObject("textures").getAsJsonObject("SKIN").get("url").getAsString();
                // If the bytes are not a PNG, method_4309 throws; SkinJobTest expects that cause's
                // message to mention PNG.
                return class_1011.method_4309(new ByteArrayInputStream(get(url)));
            }
            // This is reached when the session profile lists no property named "textures".
            throw new IOException("no textures property for " + username);
        } catch (IOException | InterruptedException | RuntimeException e) {
            // Throwing a CompletionException lets supplyAsync keep the cause as it is, so join
            // reports the original error through getCause.
            throw new CompletionException(e);
        }
    }

    private static byte[] get(String url) throws IOException, InterruptedException {
        HttpResponse<byte[]> response = HTTP.send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
        // Only 200 counts as success. Any other status, including a redirect (the default client
        // does not follow them), becomes an IOException naming the status and URL.
        if (response.statusCode() != 200) throw new IOException("HTTP " + response.statusCode() + " for " + url);
        return response.body();
    }
}
