/*
 * Checks OverrideStore's bookkeeping directly: which UUID becomes the active target as name
 * overrides are re-set, cleared or lose their player, and that a skin override sets and clears its
 * texture together with the full skin textures.
 */
package com.solritix.nameskinchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_745;
import net.minecraft.class_8685;

import org.junit.jupiter.api.Test;

class OverrideStoreTest {
    @Test
    void activeTargetIsTheNewestNameOverrideAndHealsWhenLostOrGone() {
        class_310 mc = TestGame.fresh();
        UUID alex = mc.addPlayer("Alex", 1, 0, 0).method_5667();
        UUID bob = mc.addPlayer("Bob", 2, 0, 0).method_5667();

        // Re-setting Bob moves him to the newest position, so the refresh below keeps Bob even
        // though Alex was named in between.
        OverrideStore.setNameOverride(bob, class_2561.method_43470("B"));
        OverrideStore.setNameOverride(alex, class_2561.method_43470("A"));
        OverrideStore.setNameOverride(bob, class_2561.method_43470("B2"));
        OverrideStore.refreshActiveTarget(mc);
        assertEquals(bob, OverrideStore.getActiveTarget());

        OverrideStore.clearNameOverride(bob);
        OverrideStore.refreshActiveTarget(mc);
        // With Bob's override gone, the refresh falls back to the newest remaining override whose
        // player is present, Alex.
        assertEquals(alex, OverrideStore.getActiveTarget());

        // The new world holds neither player, so no override qualifies and the target becomes
        // null.
        mc.joinWorld("Me");
        OverrideStore.refreshActiveTarget(mc);
        assertNull(OverrideStore.getActiveTarget());
    }

    @Test
    void skinOverrideCarriesFullTexturesWithThatMainTexture() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        class_2960 skin = class_2960.method_60655("nameskinchanger", "skins/alex");

        OverrideStore.setSkinOverride(bob.method_5667(), skin);
        class_8685 textures = (class_8685) OverrideStore.getSkinOverrideTextures(bob.method_5667());
        // The main texture is the override, while comp_1627 of the derived textures stays null.
        assertEquals(skin, textures.comp_1626());
        assertNull(textures.comp_1627());

        OverrideStore.clearSkinOverride(bob.method_5667());
        assertNull(OverrideStore.getSkinOverride(bob.method_5667()));
        assertNull(OverrideStore.getSkinOverrideTextures(bob.method_5667()));
    }
}
