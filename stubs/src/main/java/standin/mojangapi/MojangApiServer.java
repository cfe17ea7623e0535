/*
 * Small working replacement for Mojang's profile and session API, on this machine only: username
 * to profile, profile id to profile with its base64 "textures" property, and the skin PNGs
 * themselves, served from a folder of files named <player>.png. Unknown names get 404, unknown
 * ids 204, as the real service answers.
 *
 * Start alone: java -cp stubs/target/nsc-stubs.jar standin.mojangapi.MojangApiServer [skins dir] [port]
 */
package standin.mojangapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;

/**
 * Answers username, profile-id and texture requests from the skin folder, scanning the folder
 * again on every request, so files added while it runs are found. It binds the loopback address
 * only, unlike the public service, and port 0 lets the system pick a free port, which base() then
 * reports.
 */
public final class MojangApiServer implements AutoCloseable {
    private final HttpServer server;
    private final Path skins;

    public MojangApiServer(Path skins, int port) throws IOException {
        this.skins = skins;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/users/profiles/minecraft/", ex -> {
            String name = skinName(last(ex));
            if (name == null) {
                JsonObject error = new JsonObject();
                error.addProperty("path", ex.getRequestURI().getPath());
                error.addProperty("errorMessage", "Couldn't find any profile with name " + last(ex));
                send(ex, 404, error.toString().getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            send(ex, 200, profile(name, false).toString().getBytes(StandardCharsets.UTF_8), "application/json");
        });
        server.createContext("/session/minecraft/profile/", ex -> {
            String name = nameForId(last(ex));
            if (name == null) send(ex, 204, new byte[0], "application/json");
            else send(ex, 200, profile(name, true).toString().getBytes(StandardCharsets.UTF_8), "application/json");
        });
        server.createContext("/textures/", ex -> {
            String name = skinName(last(ex).replaceFirst("\\.png$", ""));
            if (name == null) send(ex, 404, new byte[0], "text/plain");
            else send(ex, 200, Files.readAllBytes(skins.resolve(name + ".png")), "image/png");
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        MojangApiServer api = new MojangApiServer(Path.of(args.length > 0 ? args[0] : "stubs/skins"), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("profile API: " + api.profileApi());
        System.out.println("session API: " + api.sessionApi());
    }

    /** Base of username lookups, for the property nameskinchanger.profileApi. */
    public String profileApi() {
        return base() + "/users/profiles/minecraft/";
    }

    /** Base of profile-id lookups, for the property nameskinchanger.sessionApi. */
    public String sessionApi() {
        return base() + "/session/minecraft/profile/";
    }

    /** Points the mod's skin fetcher at this server. */
    public MojangApiServer useForSkinFetcher() {
        System.setProperty("nameskinchanger.profileApi", profileApi());
        System.setProperty("nameskinchanger.sessionApi", sessionApi());
        return this;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private String base() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * Builds the offline-mode UUID Minecraft derives from a name, so ids here differ from those of
     * real accounts.
     */
    private static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject profile(String name, boolean withTextures) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id(name).toString().replace("-", ""));
        out.addProperty("name", name);
        if (!withTextures) return out;
        JsonObject skin = new JsonObject();
        // Texture URLs point back at this server rather than at the public texture host.
        skin.addProperty("url", base() + "/textures/" + name + ".png");
        JsonObject textures = new JsonObject();
        textures.add("SKIN", skin);
        JsonObject value = new JsonObject();
        value.addProperty("timestamp", System.currentTimeMillis());
        value.addProperty("profileId", out.get("id").getAsString());
        value.addProperty("profileName", name);
        value.add("textures", textures);
        JsonObject property = new JsonObject();
        property.addProperty("name", "textures");
        property.addProperty("value", Base64.getEncoder().encodeToString(value.toString().getBytes(StandardCharsets.UTF_8)));
        JsonArray properties = new JsonArray();
        properties.add(property);
        out.add("properties", properties);
        return out;
    }

    /** The file name (without .png) of the skin for a name, any case; null when there is none. */
    private String skinName(String name) throws IOException {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(skins, "*.png")) {
            for (Path f : files) {
                String n = f.getFileName().toString().replaceFirst("\\.png$", "");
                if (n.equalsIgnoreCase(name)) return n;
            }
        }
        return null;
    }

    private String nameForId(String id) throws IOException {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(skins, "*.png")) {
            for (Path f : files) {
                String n = f.getFileName().toString().replaceFirst("\\.png$", "");
                if (id(n).toString().replace("-", "").equalsIgnoreCase(id)) return n;
            }
        }
        return null;
    }

    private static String last(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
