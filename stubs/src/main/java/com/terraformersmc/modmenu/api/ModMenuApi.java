/* Stand-in for Mod Menu's API: a mod's "modmenu" entrypoint. */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
