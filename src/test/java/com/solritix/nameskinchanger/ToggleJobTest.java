/*
 * Runs the nameskinchanger command with on and off and checks the enabled flag and the chat reply.
 * It also checks that off drops the name set by nameskinchangername, so the player's real name
 * shows again.
 */
package com.solritix.nameskinchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** J1: /nameskinchanger on and off. */
class ToggleJobTest {
    @Test
    void onEnablesAndOffClearsEveryOverrideThenDisables() {
        class_310 mc = TestGame.fresh();
        var bob = mc.addPlayer("Bob", 2, 0, 0);

        TestGame.command(mc, "nameskinchanger on");
        assertTrue(OverrideStore.isEnabled());
        assertEquals("NameSkinChanger: enabled", TestGame.lastChat(mc));
        TestGame.command(mc, "nameskinchangername Robert");
        assertEquals("Robert", bob.method_5477().getString());

        TestGame.command(mc, "nameskinchanger off");
        assertFalse(OverrideStore.isEnabled());
        assertEquals("NameSkinChanger: disabled", TestGame.lastChat(mc));
        // Enabling again before the checks shows the override was removed, not just hidden by the
        // disabled flag.
        OverrideStore.setEnabled(true);
        assertTrue(OverrideStore.nameOverridesView().isEmpty());
        assertEquals("Bob", bob.method_5477().getString());
    }
}
