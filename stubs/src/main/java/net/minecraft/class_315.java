/*
 * Minecraft stand-in: GameOptions (intermediary class_315): the key bindings, written to and read
 * back from <game dir>/options.txt as "key_<name>:<key>" lines.
 */
package net.minecraft;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class class_315 {
    public final class_304[] field_1839;
    private final Path file;

    public class_315(List<class_304> keys, Path gameDir) {
        this.field_1839 = keys.toArray(new class_304[0]);
        this.file = gameDir.resolve("options.txt");
        method_1636();
    }

    /** load. */
    public void method_1636() {
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (!line.startsWith("key_") || colon < 0) continue;
                String name = line.substring(4, colon);
                for (class_304 kb : field_1839) {
                    if (kb.method_1431().equals(name)) kb.method_1422(class_3675.method_15981(line.substring(colon + 1)));
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Failed to load options: " + e);
        }
        class_304.method_1426();
    }

    /** write. */
    public void method_1640() {
        List<String> lines = new ArrayList<>();
        // Only key binding lines are written here, whereas Minecraft writes every option to
        // options.txt, starting with a version line.
        for (class_304 kb : field_1839) lines.add("key_" + kb.method_1431() + ":" + kb.method_1428());
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }
}
