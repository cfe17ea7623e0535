/*
 * Drives ProfileEditorScreen with TestGame clicks and typing and checks the results. Edits reach
 * the nearest player while the editor is open, the trim dropdown scrolls, a resize keeps typed
 * values, and the skin is looked up only once typing pauses. drawn renders the current screen into
 * a fresh class_332 and returns the strings it recorded, which the preview and resize checks
 * search.
 */
package com.solritix.nameskinchanger.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solritix.nameskinchanger.OverrideStore;
import com.solritix.nameskinchanger.TestGame;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_310;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;

/** J7: the profile editor's fields and dropdowns, live apply, the preview, Save and Back. */
class ProfileEditorJobTest {
    private static List<String> drawn(class_310 mc) {
        class_332 context = new class_332();
        mc.field_1755.method_25394(context, 0, 0, 0);
        return context.drawn();
    }

    @Test
    void editsApplyLiveToTheNearestPlayerAndSaveStoresThem() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        KeyBindingJobTest.onlyProfile("Old");
        mc.method_1507(new ProfilesScreen());
        TestGame.click(mc, "+ New Profile");

        // Typing before any click fills the save name, as the stored saveName Mine shows.
        TestGame.type(mc, "Mine");
        TestGame.click(mc, "Displayed Name");
        TestGame.type(mc, "&aRobert");
        // None is the tier dropdown's current label; clicking it opens the list so HT1 can be
        // picked.
        TestGame.click(mc, "None");
        TestGame.click(mc, "HT1");
        mc.method_1574();
        // With the icon shown, the name reads as a bullet, the tier, a bar and the name, and
        // getString leaves out the &a colour.
        assertEquals("\u2022HT1 | Robert", bob.method_5477().getString());

        TestGame.click(mc, "Show Icon: ON");
        // Once the icon is turned off, Refresh and a tick leave the name without the bullet.
        TestGame.click(mc, "Refresh");
        mc.method_1574();
        assertEquals("HT1 | Robert", bob.method_5477().getString());
        List<String> preview = drawn(mc);
        assertTrue(preview.containsAll(List.of("Showcase", "Robert", "Nearest player updates automatically")), preview.toString());

        TestGame.click(mc, "Save");
        assertInstanceOf(ProfilesScreen.class, mc.field_1755);
        // Index 1, because onlyProfile left Old first and the new profile comes after it.
        NSCProfile saved = NSCProfileStore.profiles().get(1);
        // The displayed name is stored with its raw & code, not as parsed text.
        assertEquals(List.of("Mine", "&aRobert", "HT1", false), List.of(saved.saveName, saved.nameUsername, saved.tier, saved.showIcon));
    }

    @Test
    void theTrimDropdownScrollsPastSevenRowsAndAppliesTheChoice() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        mc.method_1507(new ProfileEditorScreen(null, null));

        // The first Disabled opens the pattern dropdown, which shows seven rows, so Bolt starts
        // out of view.
        TestGame.click(mc, "Disabled");
        assertTrue(mc.field_1755.method_25396().stream().noneMatch(w -> w.method_25369().getString().equals("Bolt")));
        var first = mc.field_1755.method_25396().stream().filter(w -> w.method_25369().getString().equals("Sentry")).findFirst().orElseThrow();
        // Twenty scroll steps of -1, with the pointer over the first row, Sentry, bring Bolt into
        // view.
        for (int i = 0; i < 20; i++) mc.field_1755.method_25401(first.method_46426() + 1, first.method_46427() + 1, 0, -1);
        TestGame.click(mc, "Bolt");
        // With Bolt chosen, the remaining Disabled label belongs to the material dropdown.
        TestGame.click(mc, "Disabled");
        TestGame.click(mc, "Gold");
        mc.method_1574();

        assertEquals("minecraft:bolt", OverrideStore.getTrimOverride(bob.method_5667()).patternId().toString());
        assertEquals("minecraft:gold", OverrideStore.getTrimOverride(bob.method_5667()).materialId().toString());
        assertTrue(mc.field_1755.method_25396().stream().anyMatch(w -> w.method_25369().getString().equals("Bolt")));
    }

    @Test
    void aResizedEditorKeepsItsUnsavedEdits() {
        class_310 mc = TestGame.fresh();
        mc.method_1507(new ProfileEditorScreen(null, null));
        TestGame.type(mc, "Mine");
        TestGame.click(mc, "Displayed Name");
        TestGame.type(mc, "&aRobert");
        TestGame.click(mc, "Skin Username");
        TestGame.type(mc, "Alex");
        TestGame.click(mc, "Disabled");
        TestGame.click(mc, "Sentry");

        // The resize to 640 by 360 must not lose the typed values or the chosen pattern.
        mc.field_1755.method_25423(mc, 640, 360);
        List<String> drawn = drawn(mc);
        assertTrue(drawn.containsAll(List.of("Mine", "&aRobert", "Alex", "Sentry")), drawn.toString());
    }

    @Test
    void theSkinIsAppliedLiveOnly600msAfterTheLastKeystroke() throws Exception {
        TestGame.mojangApi();
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        mc.method_1507(new ProfileEditorScreen(null, null));
        TestGame.click(mc, "Skin Username");
        TestGame.type(mc, "Alex");
        long typedAt = System.currentTimeMillis();

        mc.method_1574();
        // About 300 ms after typing, no skin is set yet.
        TestGame.await(mc, () -> System.currentTimeMillis() - typedAt > 300);
        assertNull(OverrideStore.getSkinOverride(bob.method_5667()));

        // Sleeps until 650 ms after typing, past the 600 ms wait, so the next tick starts the
        // lookup.
        Thread.sleep(Math.max(0, typedAt + 650 - System.currentTimeMillis()));
        mc.method_1574();
        TestGame.await(mc, () -> OverrideStore.getSkinOverride(bob.method_5667()) != null);
        assertEquals("nameskinchanger:skins/alex", OverrideStore.getSkinOverride(bob.method_5667()).toString());
    }
}
