/*
 * Checks that TitleScreenNameFixer.rewrite swaps a player's real name in a title for that player's
 * name override, but only while overrides are enabled.
 */
package com.solritix.nameskinchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class TitleScreenNameFixerTest {
    @Test
    void rewritesOverriddenNamesOnlyWhileEnabledAndPassesNullThrough() {
        class_310 mc = TestGame.fresh();
        OverrideStore.setNameOverride(mc.addPlayer("Bob", 2, 0, 0).method_5667(), class_2561.method_43470("Robert"));
        class_2561 title = class_2561.method_43470("Bob wins!");

        // Before setEnabled(true), the very same instance comes back, although Bob already has an
        // override.
        assertSame(title, TitleScreenNameFixer.rewrite(mc, title));
        OverrideStore.setEnabled(true);
        assertNull(TitleScreenNameFixer.rewrite(mc, null));
        assertEquals("Robert wins!", TitleScreenNameFixer.rewrite(mc, title).getString());
    }
}
