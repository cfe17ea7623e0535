/* Minecraft stand-in: Registry (intermediary class_2378), ids mapped to values in order. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public final class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** register(registry, id, value). */
    public static <T> T method_10230(class_2378<T> registry, class_2960 id, T value) {
        registry.entries.put(id, value);
        return value;
    }

    /** getIds. */
    public Set<class_2960> method_10235() {
        return entries.keySet();
    }

    /** get(id): null when absent. */
    public T method_63535(class_2960 id) {
        return entries.get(id);
    }

    /** streamKeys. */
    public Stream<class_5321<T>> method_46754() {
        return entries.keySet().stream().map(id -> class_5321.method_29179(key, id));
    }
}
