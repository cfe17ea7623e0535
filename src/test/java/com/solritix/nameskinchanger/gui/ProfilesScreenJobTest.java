/*
 * Checks the Profiles screen list. Each profile gives a row of four buttons under + New Profile,
 * and clicking a name applies that profile. X deletes its row and the list is rebuilt, and Edit
 * and + New Profile open the editor with different titles.
 */
package com.solritix.nameskinchanger.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.solritix.nameskinchanger.TestGame;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;

/** J6: one row per profile; apply, delete, edit and a new profile. */
class ProfilesScreenJobTest {
    private static List<String> labels(class_310 mc) {
        // Gives the widget labels in screen order, which is the row layout checked below.
        return mc.field_1755.method_25396().stream().map(w -> w.method_25369().getString()).toList();
    }

    @Test
    void rowsApplyDeleteAndOpenTheEditor() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        KeyBindingJobTest.onlyProfile("Alpha");
        NSCProfileStore.add("Beta", "");
        mc.method_1507(new ProfilesScreen());
        assertEquals(List.of("+ New Profile", "Alpha", "Edit", "Bind Key", "X", "Beta", "Edit", "Bind Key", "X"), labels(mc));

        // Clicking the name applies the profile to the nearest player, renaming Bob to Alpha.
        TestGame.click(mc, "Alpha");
        assertEquals("Alpha", bob.method_5477().getString());

        // The first X is Alpha's, so only Beta is left.
        TestGame.click(mc, "X");
        assertEquals(List.of("Beta"), NSCProfileStore.profiles().stream().map(p -> p.saveName).toList());
        assertEquals(List.of("+ New Profile", "Beta", "Edit", "Bind Key", "X"), labels(mc));

        TestGame.click(mc, "Edit");
        assertInstanceOf(ProfileEditorScreen.class, mc.field_1755);
        assertEquals("Edit Profile", mc.field_1755.method_25440().getString());
        TestGame.click(mc, "Back");
        TestGame.click(mc, "+ New Profile");
        assertEquals("Create Profile", mc.field_1755.method_25440().getString());
        TestGame.click(mc, "Back");
        assertInstanceOf(ProfilesScreen.class, mc.field_1755);
    }
}
