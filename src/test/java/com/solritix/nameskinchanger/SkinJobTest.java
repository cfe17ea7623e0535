/*
 * Runs the skin command against a local HTTP server that answers the profile and session paths and
 * serves skin files. It checks that the fetched texture is registered and applied to the nearest
 * player's render state, entity and tab entry, and that field_53532 goes from true to false. The
 * failure cases check that an unknown name reports failure and stores nothing, and that a non-PNG
 * file fails the future with a PNG-related cause.
 */
package com.solritix.nameskinchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletionException;

import net.minecraft.class_10055;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import net.minecraft.class_745;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.mojangapi.MojangApiServer;

/** J3: /nameskinchangerskin fetches a skin and shows it on the nearest player, cape hidden. */
class SkinJobTest {
    @Test
    void theFetchedSkinIsRenderedOnTheNearestPlayerWithItsCapeHidden() throws Exception {
        // This must run before the command so the fetcher's requests reach the local server.
        TestGame.mojangApi();
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        // Baseline: field_53532 is true before any override, so the later false comes from the
        // skin override.
        assertTrue(TestGame.render(mc, bob, new class_4597()).field_53532);
        TestGame.command(mc, "nameskinchanger on");

        TestGame.command(mc, "nameskinchangerskin alex");
        // The command answers at once. The override appears only after the async fetch and the
        // queued registration, which await drives by running tasks.
        assertEquals("NameSkinChanger: fetching alex's skin...", TestGame.lastChat(mc));
        TestGame.await(mc, () -> OverrideStore.getSkinOverride(bob.method_5667()) != null);

        class_2960 skin = class_2960.method_60655("nameskinchanger", "skins/alex");
        assertEquals("NameSkinChanger: applied alex's skin to nearest player.", TestGame.lastChat(mc));
        // The texture is found under the lower-cased id, whatever case the command used.
        assertNotNull(mc.method_1531().method_4619(skin));
        class_4597 drawn = new class_4597();
        class_10055 state = TestGame.render(mc, bob, drawn);
        assertEquals(List.of(skin), drawn.textures());
        assertEquals(skin, state.field_53520.comp_1626());
        assertFalse(state.field_53532);
        assertEquals(skin, bob.method_52814().comp_1626());
        assertEquals(skin, mc.method_1562().method_2871(bob.method_5667()).method_52810().comp_1626());
    }

    @Test
    void anUnknownPlayerFailsAndLeavesNoOverride() throws Exception {
        TestGame.mojangApi();
        class_310 mc = TestGame.fresh();
        class_745 bob = mc.addPlayer("Bob", 2, 0, 0);
        TestGame.command(mc, "nameskinchanger on");

        TestGame.command(mc, "nameskinchangerskin Nobody");
        // This waits on the chat text rather than on the store, because a failure never sets an
        // override.
        TestGame.await(mc, () -> TestGame.lastChat(mc).contains("failed"));
        assertEquals("NameSkinChanger: failed to fetch/register skin for Nobody", TestGame.lastChat(mc));
        assertNull(OverrideStore.getSkinOverride(bob.method_5667()));
    }

    @Test
    void aSkinFileThatIsNotAPngFailsTheFetch(@TempDir Path skins) throws Exception {
        // The file holds text, so the fetch fails only when its bytes are decoded as an image.
        Files.writeString(skins.resolve("Broken.png"), "not an image");
        class_310 mc = TestGame.fresh();
        try (MojangApiServer api = new MojangApiServer(skins, 0)) {
            // download reads these properties on every call, so setting them redirects this fetch
            // to the temporary server.
            System.setProperty("nameskinchanger.profileApi", api.profileApi());
            System.setProperty("nameskinchanger.sessionApi", api.sessionApi());
            var future = MojangSkinFetcher.fetchAndRegisterSkinTexture("Broken");
            TestGame.await(mc, future::isDone);
            // join wraps the failure in a CompletionException whose cause is the decoder's
            // exception.
            CompletionException e = assertThrows(CompletionException.class, future::join);
            assertTrue(e.getCause().getMessage().contains("PNG"), e.toString());
        } finally {
            // This restores the shared server's properties so later tests fetch from stubs/skins
            // again, even when an assertion above fails.
            TestGame.mojangApi().useForSkinFetcher();
        }
    }
}
