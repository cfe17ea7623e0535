/*
 * Gives ModMenu a config screen factory that builds ProfilesScreen from the parent screen ModMenu
 * passes in.
 */
package com.solritix.nameskinchanger.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ProfilesScreen::new;
    }
}
