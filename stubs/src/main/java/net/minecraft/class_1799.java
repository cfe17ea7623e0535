/* Minecraft stand-in: ItemStack (intermediary class_1799), an item id with its components. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_2960 item;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_2960 item) {
        this.item = item;
    }

    public class_2960 item() {
        return item;
    }

    /** isEmpty. */
    public boolean method_7960() {
        // Only a null item counts as empty in this stub; the game's ItemStack is also empty when
        // it holds air or a count below one.
        return item == null;
    }

    /** copy. */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 out = new class_1799(item);
        out.components.putAll(components);
        return out;
    }

    /** set(component, value): returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    /** get(component). */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }
}
