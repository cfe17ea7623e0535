/*
 * Sets up keybinds and registers the client commands that toggle the feature, open the profiles
 * screen, and set a name, skin or trim override. Each override command first requires
 * OverrideStore to be enabled and a field_1724 and field_1687 to exist. It then targets the player
 * chosen by NearestPlayer and stores or applies the override under that player's UUID. Feedback
 * goes through sendClientMsg.
 */
package com.solritix.nameskinchanger;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.literal;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.solritix.nameskinchanger.gui.NSCCommandRunner;
import com.solritix.nameskinchanger.gui.NSCKeybinds;
import com.solritix.nameskinchanger.gui.ProfilesScreen;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_742;
import net.minecraft.class_7924;

public final class NameSkinChangerClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        NSCKeybinds.init();

        // Commands are registered through this callback, and the trims suggestion providers below
        // capture its registryAccess.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(literal("nameskinchanger")
                    .then(literal("on").executes(ctx -> {
                        OverrideStore.setEnabled(true);
                        sendClientMsg("NameSkinChanger: enabled");
                        // Brigadier treats the returned int as a result count: these handlers
                        // return 1 on success and 0 when they stop early.
                        return 1;
                    }))
                    .then(literal("off").executes(ctx -> {
                        // Turning the feature off also clears overrides, while "on" only calls
                        // setEnabled and so brings back nothing cleared here.
                        OverrideStore.clearAll();
                        OverrideStore.setEnabled(false);
                        sendClientMsg("NameSkinChanger: disabled");
                        return 1;
                    }))
            );

            dispatcher.register(literal("nameskinchangergui").executes(ctx -> {
                class_310 mc = class_310.method_1551();
                // The screen change is queued with execute instead of being made inside the
                // command handler, so it runs as a later client task.
                mc.execute(() -> mc.method_1507(new ProfilesScreen()));
                return 1;
            }));

            dispatcher.register(literal("nameskinchangername")
                    .then(argument("text", StringArgumentType.greedyString())
                            .executes(ctx -> {
                                if (!OverrideStore.isEnabled()) {
                                    sendClientMsg("NameSkinChanger: currently OFF. Use /nameskinchanger on");
                                    return 0;
                                }
                                class_310 mc = class_310.method_1551();
                                // Without field_1724 or field_1687 there is no one to target, so
                                // this returns 0 with no message.
                                if (mc.field_1724 == null || mc.field_1687 == null) return 0;

                                class_742 nearest = NearestPlayer.findNearestOtherPlayer(mc);
                                if (nearest == null) {
                                    sendClientMsg("NameSkinChanger: no nearby player found.");
                                    return 0;
                                }
                                String raw = StringArgumentType.getString(ctx, "text");
                                // Ampersand codes in raw become styling in parsed, while the
                                // confirmation message echoes raw exactly as typed.
                                class_2561 parsed = TextFormatParser.parseAmpersandFormatting(raw);

                                UUID targetUuid = nearest.method_5667();
                                // The override is keyed by UUID, the same key
                                // NameMessageTransformer uses to find the class_640 entry and the
                                // names to replace.
                                OverrideStore.setNameOverride(targetUuid, parsed);

                                sendClientMsg("NameSkinChanger: set name for nearest player to: " + raw);
                                return 1;
                            })
                    )
            );

            dispatcher.register(literal("nameskinchangerskin")
                    .then(argument("playerName", StringArgumentType.word())
                            .executes(ctx -> {
                                if (!OverrideStore.isEnabled()) {
                                    sendClientMsg("NameSkinChanger: currently OFF. Use /nameskinchanger on");
                                    return 0;
                                }
                                class_310 mc = class_310.method_1551();
                                if (mc.field_1724 == null || mc.field_1687 == null) return 0;

                                class_742 nearest = NearestPlayer.findNearestOtherPlayer(mc);
                                if (nearest == null) {
                                    sendClientMsg("NameSkinChanger: no nearby player found.");
                                    return 0;
                                }
                                UUID targetUuid = nearest.method_5667();
                                String lookupName = StringArgumentType.getString(ctx, "playerName");

                                // The skin work, including how lookupName is resolved, is left to
                                // NSCCommandRunner; this handler reports success once that call
                                // returns.
                                NSCCommandRunner.applySkinToTarget(mc, targetUuid, lookupName, true);
                                return 1;
                            })
                    )
            );

            // Trims command
            dispatcher.register(literal("settrims")
                    .then(argument("ore", class_2232.method_9441())
                            .suggests((ctx, builder) -> {
                                // Each key of the field_42083 registry is offered as its id via
                                // method_29177; if the registry is absent, builder::buildFuture
                                // gives no suggestions.
                                var reg = registryAccess.method_46759(class_7924.field_42083);
                                return reg.map(entries ->
                                                class_2172.method_9270(
                                                        entries.method_46754().map(class_5321::method_29177).toList(),
                                                        builder
                                                )
                                        )
                                        .orElseGet(builder::buildFuture);
                            })
                            .then(argument("trim type", class_2232.method_9441())
                                    .suggests((ctx, builder) -> {
                                        // Works the same way as above, drawing on the field_42082
                                        // registry for the second argument.
                                        var reg = registryAccess.method_46759(class_7924.field_42082);
                                        return reg.map(entries ->
                                                        class_2172.method_9270(
                                                                entries.method_46754().map(class_5321::method_29177).toList(),
                                                                builder
                                                        )
                                                )
                                                .orElseGet(builder::buildFuture);
                                    })
                                    .executes(ctx -> {
                                        if (!OverrideStore.isEnabled()) {
                                            sendClientMsg("NameSkinChanger: currently OFF. Use /nameskinchanger on");
                                            return 0;
                                        }
                                        class_310 mc = class_310.method_1551();
                                        if (mc.field_1724 == null || mc.field_1687 == null) return 0;

                                        class_742 nearest = NearestPlayer.findNearestOtherPlayer(mc);
                                        if (nearest == null) {
                                            sendClientMsg("NameSkinChanger: no nearby player found.");
                                            return 0;
                                        }

                                        // The ids are stored as typed, with no check that they
                                        // exist in either registry.
                                        class_2960 ore = ctx.getArgument("ore", class_2960.class);
                                        class_2960 pattern = ctx.getArgument("trim type", class_2960.class);

                                        OverrideStore.setTrimOverride(nearest.method_5667(), ore, pattern);
                                        sendClientMsg("NameSkinChanger: set trims for nearest player to " + ore + " " + pattern);
                                        return 1;
                                    })
                            )
                    )
            );
        });
    }

    /**
     * The message is shown through field_1724; when there is no field_1724 it is dropped silently,
     * so commands run outside a world give no feedback.
     */
    private static void sendClientMsg(String msg) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) mc.field_1724.method_7353(class_2561.method_43470(msg), false);
    }
}
