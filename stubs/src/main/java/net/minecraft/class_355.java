/* Minecraft stand-in: PlayerListHud (intermediary class_355), the tab list. */
package net.minecraft;

public class class_355 {
    /** getPlayerName: the entry's display name, else its profile name. */
    public class_2561 method_1918(class_640 entry) {
        return entry.method_2971() != null ? entry.method_2971().method_27661() : class_2561.method_43470(entry.method_2966().getName());
    }
}
