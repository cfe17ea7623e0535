/*
 * Checks that TablistOverrideLinker copies a name and skin override from a player entity's UUID to
 * the tab entry with the same profile name, and only while overrides are enabled.
 */
package com.solritix.nameskinchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;

class TablistOverrideLinkerTest {
    @Test
    void copiesAnEntityOverrideToTheEntryWithTheSameProfileNameOnce() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        UUID entryId = bob.method_5667();
        UUID entityId = UUID.randomUUID();
        // After method_5826(entityId), the override key entityId differs from entryId, the UUID
        // the tab entry was created under.
        bob.method_5826(entityId);
        OverrideStore.setEnabled(true);
        class_2561 name = class_2561.method_43470("Robert");
        class_2960 skin = class_2960.method_60655("nameskinchanger", "skins/alex");
        OverrideStore.setNameOverride(entityId, name);
        OverrideStore.setSkinOverride(entityId, skin);

        TablistOverrideLinker.tick(mc);
        // assertSame is used because the entry gets the very same text instance, which lets later
        // ticks see it as already copied.
        assertSame(name, OverrideStore.getNameOverride(entryId));
        assertEquals(skin, OverrideStore.getSkinOverride(entryId));

        // Re-setting the entity's name makes it the newest. The next tick finds the entry already
        // holding that instance and skips setNameOverride, so the active target stays the entity.
        OverrideStore.setNameOverride(entityId, name);
        TablistOverrideLinker.tick(mc);
        assertEquals(entityId, OverrideStore.getActiveTarget());
    }

    @Test
    void leavesOverridesAloneWhileDisabled() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        UUID entryId = bob.method_5667();
        bob.method_5826(UUID.randomUUID());
        // Overrides are still disabled from fresh(), so tick returns before linking anything.
        OverrideStore.setNameOverride(bob.method_5667(), class_2561.method_43470("Robert"));

        TablistOverrideLinker.tick(mc);
        assertNull(OverrideStore.getNameOverride(entryId));
    }
}
