/*
 * Drives the name command end to end in a fresh world and checks where the override shows:
 * nameplates, entity names, the tab list, chat, titles, text displays, custom names and death
 * lines. nameBob is the shared setup: it places Alex farther away than Bob, turns overrides on and
 * names the nearest player, Bob, with "&cRobert".
 */
package com.solritix.nameskinchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;

/** J2: /nameskinchangername shows the nearest player under the new name everywhere it appears. */
class NameJobTest {
    private static class_745 nameBob(class_310 mc) {
        // Alex stands at 9 and Bob at 2, so the nearest-player rule picks Bob.
        mc.addPlayer("Alex", 9, 0, 0);
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        TestGame.command(mc, "nameskinchanger on");
        // The command's reply echoes the raw input with its codes, while the displayed name is the
        // parsed text.
        TestGame.command(mc, "nameskinchangername &cRobert");
        assertEquals("NameSkinChanger: set name for nearest player to: &cRobert", TestGame.lastChat(mc));
        return bob;
    }

    @Test
    void nameTagNamesAndTabListShowTheFormattedName() {
        class_310 mc = TestGame.fresh();
        class_745 bob = nameBob(mc);

        class_4597 drawn = new class_4597();
        TestGame.render(mc, bob, drawn);
        class_2561 tag = drawn.labels().get(0);
        assertEquals("Robert", tag.getString());
        // Returns the style of the first non-empty segment; &c must give the colour 0xFF5555 on
        // the nametag.
        assertEquals(0xFF5555, tag.method_27658((style, s) -> s.isEmpty() ? Optional.empty() : Optional.of(style), class_2583.field_24360).get().color());
        assertEquals("Robert", bob.method_5477().getString());
        assertEquals("Robert", bob.method_5476().getString());
        var entry = mc.method_1562().method_2871(bob.method_5667());
        // The tab list looks the override up by Bob's UUID through his entry.
        assertEquals("Robert", mc.field_1705.method_1750().method_1918(entry).getString());
    }

    @Test
    void chatTitlesTextDisplaysAndCustomNamesAreRewritten() {
        class_310 mc = TestGame.fresh();
        nameBob(mc);

        // Both the sender bracket and the mention in the body are replaced.
        mc.field_1705.method_1743().method_1812(class_2561.method_43470("<Bob> hello Bob"));
        assertEquals("<Robert> hello Robert", TestGame.lastChat(mc));
        mc.field_1705.method_34004(class_2561.method_43470("Bob wins"));
        mc.field_1705.method_34002(class_2561.method_43470("GG Bob"));
        mc.field_1705.method_1758(class_2561.method_43470("Bob is near"), false);
        assertEquals("Robert wins", mc.field_1705.title().getString());
        assertEquals("GG Robert", mc.field_1705.subtitle().getString());
        assertEquals("Robert is near", mc.field_1705.overlayMessage().getString());
        // "Bob's" becomes "Robert's", so a name followed by a possessive still matches.
        assertEquals("Robert's house", mc.addTextDisplay(class_2561.method_43470("Bob's house"), 3, 0, 0).method_48915().getString());
        class_1297 pet = new class_1297(mc.field_1687);
        pet.method_5665(class_2561.method_43470("Bob's dog"));
        assertEquals("Robert's dog", pet.method_5797().getString());
    }

    @Test
    void deathLinesArePlainizedWithTheOverrideName() {
        class_310 mc = TestGame.fresh();
        nameBob(mc);

        // Death lines come out plain: every non-empty segment must be white (0xFFFFFF), so the
        // override's red is dropped while its text is kept.
        mc.field_1705.method_1743().method_1812(class_2561.method_43470("Bob was slain by Alex"));
        class_2561 line = mc.field_1705.method_1743().visibleMessages().get(0).comp_893();
        assertEquals("Robert was slain by Alex", line.getString());
        line.method_27658((style, s) -> {
            if (!s.isEmpty()) assertEquals(0xFFFFFF, style.color());
            return Optional.empty();
        }, class_2583.field_24360);
    }

    @Test
    void aNameThatKeepsTheRealNameIsShownOnce() {
        class_310 mc = TestGame.fresh();
        class_745 carl = mc.addPlayer("Carl", 3, 0, 0);
        TestGame.command(mc, "nameskinchanger on");
        // The new name contains the real one, so the checks below show "[VIP] Carl" once rather
        // than replacing the Carl inside the result again.
        TestGame.command(mc, "nameskinchangername &c[VIP] Carl");
        assertEquals("NameSkinChanger: set name for nearest player to: &c[VIP] Carl", TestGame.lastChat(mc));

        mc.field_1705.method_1743().method_1812(class_2561.method_43470("<Carl> hi Carl"));
        assertEquals("<[VIP] Carl> hi [VIP] Carl", TestGame.lastChat(mc));
        class_4597 drawn = new class_4597();
        TestGame.render(mc, carl, drawn);
        assertEquals("[VIP] Carl", drawn.labels().get(0).getString());
        var shop = mc.addTextDisplay(class_2561.method_43470("Carl's shop"), 4, 0, 0);
        // Five calls to method_1574 run before the check, so repeated processing must still leave
        // the prefix only once.
        for (int i = 0; i < 5; i++) mc.method_1574();
        assertEquals("[VIP] Carl's shop", shop.method_48915().getString());
    }

    @Test
    void twoRenamedPlayersKeepBothNamesInOneLine() {
        class_310 mc = TestGame.fresh();
        nameBob(mc);
        mc.addPlayer("Carl", 1, 0, 0);
        // Carl, at distance 1, is now nearest, so this names him and leaves Bob's override in
        // place.
        TestGame.command(mc, "nameskinchangername Karlo");

        mc.field_1705.method_1743().method_1812(class_2561.method_43470("<Bob> hi Carl and Bob"));
        // Each name in one message is swapped by its own override.
        assertEquals("<Robert> hi Karlo and Robert", TestGame.lastChat(mc));
        mc.field_1705.method_34004(class_2561.method_43470("Bob vs Carl"));
        assertEquals("Robert vs Karlo", mc.field_1705.title().getString());
    }

    @Test
    void answersWhenOffOrWithNoPlayerNearby() {
        class_310 mc = TestGame.fresh();
        // Before "on", the command only answers with the OFF hint. Once on, with no other player
        // present, it reports that none is nearby and stores nothing, so the active target stays
        // null.
        TestGame.command(mc, "nameskinchangername Robert");
        assertEquals("NameSkinChanger: currently OFF. Use /nameskinchanger on", TestGame.lastChat(mc));
        TestGame.command(mc, "nameskinchanger on");
        TestGame.command(mc, "nameskinchangername Robert");
        assertEquals("NameSkinChanger: no nearby player found.", TestGame.lastChat(mc));
        assertTrue(OverrideStore.nameOverridesView().isEmpty());
        assertNull(OverrideStore.getActiveTarget());
    }
}
