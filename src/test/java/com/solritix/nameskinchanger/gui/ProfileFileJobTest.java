/*
 * Writes nameskinchanger_profiles.json by hand, then checks NSCProfileStore.load. Missing fields
 * get defaults, and prefixText and suffixText are dropped when the file is written back. An entry
 * with a field of the wrong type is skipped without losing the others, and add saves to the file,
 * so a reload finds both profiles.
 */
package com.solritix.nameskinchanger.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solritix.nameskinchanger.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/** J10: profiles persist in config/nameskinchanger_profiles.json; old fields are rewritten away. */
class ProfileFileJobTest {
    @Test
    void loadReadsTheFileAndRewritesEntriesWithOldFields() throws Exception {
        TestGame.fresh();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("nameskinchanger_profiles.json");
        Files.writeString(file, "{\"profiles\":[{\"id\":\"abc\",\"saveName\":\"Old\",\"nameUsername\":\"Robert\",\"prefixText\":\"[VIP] \",\"suffixText\":\"!\"}]}");

        NSCProfileStore.load();
        NSCProfile p = NSCProfileStore.find("abc");
        assertEquals("Robert", p.nameUsername);
        // The entry has no slot or tierTaggerStyle, so these take their defaults: -1 for no slot,
        // and uku.
        assertEquals(-1, p.slot);
        assertEquals("uku", p.tierTaggerStyle);
        String rewritten = Files.readString(file);
        assertFalse(rewritten.contains("prefixText") || rewritten.contains("suffixText"), rewritten);

        // A second profile added and then reloaded gives two, so add writes the file.
        NSCProfileStore.add("Second", "Alex");
        NSCProfileStore.load();
        assertEquals(2, NSCProfileStore.profiles().size());
    }

    @Test
    void anEntryOfTheWrongShapeIsSkippedAndTheRestLoad() throws Exception {
        TestGame.fresh();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("nameskinchanger_profiles.json");
        // slot holds the string K where a number is read, so only that entry is dropped.
        Files.writeString(file, "{\"profiles\":[{\"id\":\"bad\",\"slot\":\"K\"},{\"id\":\"abc\",\"nameUsername\":\"Robert\"}]}");

        NSCProfileStore.load();
        assertNull(NSCProfileStore.find("bad"));
        assertEquals("Robert", NSCProfileStore.find("abc").nameUsername);
    }
}
