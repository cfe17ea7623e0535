/* Minecraft stand-in: RegistryEntry (intermediary class_6880), a reference to a registry value. */
package net.minecraft;

@FunctionalInterface
public interface class_6880<T> {
    /** value. */
    T comp_349();

    /** of(value): a direct entry. */
    static <T> class_6880<T> method_40223(T value) {
        return () -> value;
    }
}
