/*
 * Exercises Bind Key on the Profiles screen. The button opens KeyCaptureScreen, and the next key
 * or mouse button becomes the profile's slot keybinding and is saved to options.txt. Pressing that
 * key in game then applies the profile to the nearest player. onlyProfile empties NSCProfileStore
 * down to one new profile, so slot numbers and button lookups are predictable, and the other GUI
 * tests reuse it.
 */
package com.solritix.nameskinchanger.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solritix.nameskinchanger.TestGame;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;

/** J8 and J9: Bind Key captures the next key or button, and that key applies the profile. */
class KeyBindingJobTest {
    static NSCProfile onlyProfile(String name) {
        // Copies the list first, so removing entries does not change the list being iterated.
        for (NSCProfile p : List.copyOf(NSCProfileStore.profiles())) NSCProfileStore.remove(p.id);
        return NSCProfileStore.add(name, "");
    }

    private static String bound(int slot) {
        return NSCKeybinds.slotKey(slot).method_1428();
    }

    @Test
    void bindKeyCapturesAKeyEscCancelsBackspaceUnbindsAndAButtonBinds() throws Exception {
        class_310 mc = TestGame.fresh();
        NSCProfile p = onlyProfile("Robert");
        mc.method_1507(new ProfilesScreen());

        TestGame.click(mc, "Bind Key");
        assertInstanceOf(KeyCaptureScreen.class, mc.field_1755);
        // The first bound profile takes slot 0, whose key is saved in options.txt under profile_1.
        TestGame.key(mc, 75);
        assertInstanceOf(ProfilesScreen.class, mc.field_1755);
        assertEquals(0, NSCProfileStore.find(p.id).slot);
        assertEquals("key.keyboard.75", bound(0));
        assertTrue(Files.readAllLines(FabricLoader.getInstance().getGameDir().resolve("options.txt"))
                .contains("key_key.nameskinchanger.profile_1:key.keyboard.75"));

        TestGame.click(mc, "Bind Key");
        // 256 (Escape) cancels the capture and keeps the old binding.
        TestGame.key(mc, 256);
        assertInstanceOf(ProfilesScreen.class, mc.field_1755);
        assertEquals("key.keyboard.75", bound(0));

        TestGame.click(mc, "Bind Key");
        // 259 (Backspace) unbinds, leaving the key.keyboard.-1 id.
        TestGame.key(mc, 259);
        assertEquals("key.keyboard.-1", bound(0));

        TestGame.click(mc, "Bind Key");
        TestGame.mouse(mc, 4);
        assertEquals("key.mouse.4", bound(0));
    }

    @Test
    void aBoundKeyAppliesItsProfileToTheNearestPlayer() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        onlyProfile("Robert");
        mc.method_1507(new ProfilesScreen());
        TestGame.click(mc, "Bind Key");
        TestGame.key(mc, 75);
        // The screen is closed so the next key press reaches the in-game keybinding, and the
        // profile only takes effect after mc.method_1574() runs.
        mc.method_1507(null);

        TestGame.key(mc, 75);
        mc.method_1574();
        assertEquals("Robert", bob.method_5477().getString());
    }

    @Test
    void savingAnEditedProfileKeepsItsFirstSlotKey() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        NSCProfile p = onlyProfile("Robert");
        mc.method_1507(new ProfilesScreen());
        TestGame.click(mc, "Bind Key");
        TestGame.key(mc, 75);
        TestGame.click(mc, "Edit");
        // Saving through the editor must not move or drop the slot, which the key press below
        // checks.
        TestGame.click(mc, "Save");
        assertEquals(0, NSCProfileStore.find(p.id).slot);
        mc.method_1507(null);

        TestGame.key(mc, 75);
        mc.method_1574();
        assertEquals("Robert", bob.method_5477().getString());
    }
}
