/*
 * Checks settrims, which takes a material id and a pattern id. With overrides on, the trim appears
 * on all four armor stacks of the nearest player's render state, while the player's own equipment
 * keeps none. An unknown id leaves the armor untrimmed, and completions come from the trim
 * registries.
 */
package com.solritix.nameskinchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.minecraft.class_10055;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import net.minecraft.class_745;
import net.minecraft.class_8053;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

/** J4: /settrims puts a trim on the nearest player's rendered armor. */
class TrimJobTest {
    @Test
    void theTrimShowsOnEveryRenderedArmorPiece() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        TestGame.command(mc, "nameskinchanger on");
        // The bare gold is echoed as minecraft:gold, so an id without a namespace is read in the
        // minecraft namespace.
        TestGame.command(mc, "settrims gold minecraft:dune");
        assertEquals("NameSkinChanger: set trims for nearest player to minecraft:gold minecraft:dune", TestGame.lastChat(mc));

        class_10055 state = TestGame.render(mc, bob, new class_4597());
        for (class_1799 stack : List.of(state.field_55309, state.field_53418, state.field_53419, state.field_53420)) {
            class_8053 trim = stack.method_58694(class_9334.field_49607);
            assertEquals("gold", trim.material().comp_349().assetName());
            assertEquals("minecraft:dune", trim.pattern().comp_349().assetId().toString());
        }
        // The trim lives only on the rendered copies; the stack the player actually holds in this
        // slot has no trim component.
        assertNull(bob.method_6118(class_1304.field_6169).method_58694(class_9334.field_49607));
    }

    @Test
    void idsMissingFromTheRegistriesLeaveTheArmorUntrimmed() {
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        TestGame.command(mc, "nameskinchanger on");
        // gold exists but nosuchpattern does not, and no trim is set at all, rather than one with
        // the material alone.
        TestGame.command(mc, "settrims gold nosuchpattern");

        assertNull(TestGame.render(mc, bob, new class_4597()).field_53418.method_58694(class_9334.field_49607));
    }

    @Test
    void suggestsTheTrimRegistryIds() {
        TestGame.fresh();
        var dispatcher = ClientCommandManager.getActiveDispatcher();
        // Typing go completes to the full id minecraft:gold, and after a material the next word
        // completes from the patterns.
        assertEquals(List.of("minecraft:gold"), dispatcher.getCompletionSuggestions("settrims go", null).join().getList());
        assertEquals(List.of("minecraft:dune"), dispatcher.getCompletionSuggestions("settrims minecraft:gold du", null).join().getList());
    }
}
