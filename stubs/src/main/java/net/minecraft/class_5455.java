/* Minecraft stand-in: DynamicRegistryManager (intermediary class_5455), registries by key. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_5455 {
    /**
     * This shared instance can still be filled through add, whereas Minecraft's empty manager is
     * immutable and always empty.
     */
    public static final class_5455 field_40585 = new class_5455();

    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    public <T> class_5455 add(class_5321<class_2378<T>> key, class_2378<T> registry) {
        registries.put(key, registry);
        return this;
    }

    /** getOrThrow. */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return method_46759(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** getOptional. */
    @SuppressWarnings("unchecked")
    public <E> Optional<class_2378<E>> method_46759(class_5321<? extends class_2378<? extends E>> key) {
        return Optional.ofNullable((class_2378<E>) registries.get(key));
    }
}
