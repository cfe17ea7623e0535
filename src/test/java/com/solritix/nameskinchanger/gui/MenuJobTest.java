/*
 * Checks the three ways into ProfilesScreen: the nameskinchangergui command, key 96 (grave accent)
 * pressed with no screen open and acted on after mc.method_1574(), and Mod Menu's configure button
 * for this mod.
 */
package com.solritix.nameskinchanger.gui;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solritix.nameskinchanger.TestGame;
import com.terraformersmc.modmenu.gui.ModsScreen;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** J5 and J11: the command, the menu key and Mod Menu open the Profiles screen. */
class MenuJobTest {
    @Test
    void theCommandAndTheGraveAccentKeyOpenTheProfilesScreen() {
        class_310 mc = TestGame.fresh();
        TestGame.command(mc, "nameskinchangergui");
        assertInstanceOf(ProfilesScreen.class, mc.field_1755);

        // Opened by the command, the screen closes to no screen on Escape; opened from Mod Menu,
        // it returns to ModsScreen instead.
        TestGame.key(mc, 256);
        assertNull(mc.field_1755);
        TestGame.key(mc, 96);
        mc.method_1574();
        assertInstanceOf(ProfilesScreen.class, mc.field_1755);
    }

    @Test
    void modMenusConfigureButtonOpensItOverModMenuAndClosingReturnsThere() {
        class_310 mc = TestGame.fresh();
        mc.method_1507(new ModsScreen(null));
        TestGame.click(mc, "Configure nameskinchanger");
        assertInstanceOf(ProfilesScreen.class, mc.field_1755);

        TestGame.key(mc, 256);
        assertInstanceOf(ModsScreen.class, mc.field_1755);
    }
}
