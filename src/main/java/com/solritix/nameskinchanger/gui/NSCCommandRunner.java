/*
 * Client-side actions on other players: a profile's name, trim and skin are written as per-player
 * overrides into OverrideStore, keyed by the target's UUID, which is usually the nearest other
 * player. Name text comes from TierVisuals, trim ids are turned into namespaced identifiers, and
 * skins are fetched asynchronously by MojangSkinFetcher, then applied back on the client thread.
 * The request counter and the per-target map are only touched on that thread, which keeps the
 * ordering check for skin results consistent. It also sends a typed command through the local
 * player's field_3944.
 */
package com.solritix.nameskinchanger.gui;

import com.solritix.nameskinchanger.MojangSkinFetcher;
import com.solritix.nameskinchanger.NearestPlayer;
import com.solritix.nameskinchanger.OverrideStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

public final class NSCCommandRunner {

    /**
     * Skin requests are numbered in order, on the client thread. Per target, the number of the one
     * last applied or cleared: a fetch that completes after a newer one was applied is dropped.
     */
    private static final Map<UUID, Long> LAST_APPLIED_SKIN_REQUEST = new HashMap<>();
    /**
     * The last request number handed out. It starts at 0, so the first request is 1 and a target
     * with no map entry reads as 0.
     */
    private static long skinRequests;

    private NSCCommandRunner() {}

    public static void runClientCommand(class_310 mc, String withOrWithoutSlash) {
        if (mc == null || mc.field_1724 == null) return;
        if (withOrWithoutSlash == null) return;
        // Only one leading slash is stripped: '  /tp x ' becomes 'tp x', and '//x' becomes '/x'.
        String cmd = withOrWithoutSlash.trim();
        if (cmd.isEmpty()) return;
        if (cmd.charAt(0) == '/') cmd = cmd.substring(1).trim();
        if (cmd.isEmpty()) return;

        // Send as a command first.
        try {
            // When field_3944 is null, both attempts are skipped and the command is dropped
            // silently.
            if (mc.field_1724.field_3944 != null) {
                mc.field_1724.field_3944.method_45730(cmd);
                return;
            }
        } catch (Throwable ignored) {}

        try {
            // If that fails, send it as a slash-prefixed chat message.
            if (mc.field_1724.field_3944 != null) {
                mc.field_1724.field_3944.method_45729("/" + cmd);
            }
        } catch (Throwable ignored) {}
    }

    public static void applyProfile(class_310 mc, NSCProfile p) {
        if (mc == null || p == null) return;

        UUID target = nearestTargetUuid(mc);
        // Nothing is applied when no other player is found.
        if (target == null) return;
        applyProfileToTarget(mc, target, p);
    }

    public static void applyProfileToTarget(class_310 mc, UUID targetUuid, NSCProfile p) {
        if (mc == null || targetUuid == null || p == null) return;

        // Name, trim and skin are applied in that order; only the skin step is asynchronous and
        // announced in chat.
        applyNameToTarget(
            targetUuid,
            p.nameUsername,
            p.tier,
            p.mode,
            p.tierTaggerStyle,
            p.iconStyle,
            p.tierColorStyle,
            p.dividerStyle,
            p.showIcon
        );

        applyTrimToTarget(targetUuid, p.trimMaterialId, p.trimPatternId);
        applySkinToTarget(mc, targetUuid, p.skinUsername, true);
    }

    public static void applyNameToTarget(UUID targetUuid,
                                         String nameText,
                                         String tier,
                                         String mode,
                                         String tierTaggerStyle,
                                         String iconStyle,
                                         String tierColorStyle,
                                         String dividerStyle,
                                         boolean showIcon) {
        if (targetUuid == null) return;

        // The enabled flag is set before each store write, here and in applyTrimToTarget; the
        // clearing paths leave the flag as it was.
        OverrideStore.setEnabled(true);
        OverrideStore.setNameOverride(
            targetUuid,
            buildDisplayNameText(nameText, tier, mode, tierTaggerStyle, iconStyle, tierColorStyle, dividerStyle, showIcon)
        );
    }

    public static void applyTrimToTarget(UUID targetUuid, String trimMaterialId, String trimPatternId) {
        if (targetUuid == null) return;

        class_2960 material = parsedId(trimMaterialId);
        class_2960 pattern = parsedId(trimPatternId);

        // A blank material or pattern clears any existing trim override instead of keeping the old
        // one.
        if (material == null || pattern == null) {
            OverrideStore.clearTrimOverride(targetUuid);
            return;
        }

        OverrideStore.setEnabled(true);
        OverrideStore.setTrimOverride(targetUuid, material, pattern);
    }

    public static void applySkinToTarget(class_310 mc, UUID targetUuid, String skinUsername) {
        applySkinToTarget(mc, targetUuid, skinUsername, false);
    }

    public static void applySkinToTarget(class_310 mc, UUID targetUuid, String skinUsername, boolean announce) {
        if (mc == null || targetUuid == null) return;

        String skinUser = safe(skinUsername);
        // Every call takes a new number, clears included, so a clear also outdates any fetch still
        // pending for this target.
        long request = ++skinRequests;
        if (skinUser.isEmpty()) {
            // Worked case: fetch 5 is pending, then a clear takes 6 and stores it; when fetch 5
            // finishes, 6 > 5, so its texture is dropped.
            LAST_APPLIED_SKIN_REQUEST.put(targetUuid, request);
            OverrideStore.clearSkinOverride(targetUuid);
            if (announce) sendClientMsg("NameSkinChanger: cleared skin override.");
            return;
        }

        if (announce) {
            sendClientMsg("NameSkinChanger: fetching " + skinUser + "'s skin...");
        }

        MojangSkinFetcher.fetchAndRegisterSkinTexture(skinUser).whenComplete((texture, error) -> {
            class_310 mc2 = class_310.method_1551();
            if (mc2 == null) return;
            // whenComplete may run on another thread; execute moves the handling onto the client
            // thread, where the request map is also written.
            mc2.execute(() -> {
                // A failed fetch leaves the map unchanged, so it never outdates another request.
                if (error != null) {
                    if (announce) {
                        sendClientMsg("NameSkinChanger: failed to fetch/register skin for " + skinUser);
                    }
                    return;
                }
                if (texture != null) {
                    // Worked case: if fetch 8 finishes before fetch 7, 8 applies and is stored,
                    // then 7 is dropped; if they finish in order, both apply and 8 ends on top.
                    if (LAST_APPLIED_SKIN_REQUEST.getOrDefault(targetUuid, 0L) > request) return;
                    LAST_APPLIED_SKIN_REQUEST.put(targetUuid, request);
                    OverrideStore.setSkinOverride(targetUuid, texture);
                    if (announce) {
                        sendClientMsg("NameSkinChanger: applied " + skinUser + "'s skin to nearest player.");
                    }
                } else if (announce) {
                    sendClientMsg("NameSkinChanger: failed to fetch/register skin for " + skinUser);
                }
            });
        });
    }

    public static class_2561 buildDisplayNameText(NSCProfile p) {
        // A null profile gives the result of method_43473 instead of null.
        if (p == null) return class_2561.method_43473();
        return buildDisplayNameText(p.nameUsername, p.tier, p.mode, p.tierTaggerStyle, p.iconStyle, p.tierColorStyle, p.dividerStyle, p.showIcon);
    }

    public static class_2561 buildDisplayNameText(String nameText,
                                                  String tier,
                                                  String mode,
                                                  String tierTaggerStyle,
                                                  String iconStyle,
                                                  String tierColorStyle,
                                                  String dividerStyle,
                                                  boolean showIcon) {
        return TierVisuals.buildDisplayName(
            nameText,
            tier,
            mode,
            tierTaggerStyle,
            iconStyle,
            tierColorStyle,
            dividerStyle,
            showIcon
        );
    }

    public static String buildPreviewText(NSCProfile p) {
        // The plain-string counterpart used for previews; a null profile yields an empty string.
        if (p == null) return "";
        return TierVisuals.buildPlainPreview(
            p.nameUsername,
            p.tier,
            p.mode,
            p.tierTaggerStyle,
            p.iconStyle,
            p.tierColorStyle,
            p.dividerStyle,
            p.showIcon
        );
    }

    public static UUID nearestTargetUuid(class_310 mc) {
        if (mc == null) return null;
        class_742 nearest = NearestPlayer.findNearestOtherPlayer(mc);
        // Null when NearestPlayer finds no other player.
        return nearest == null ? null : nearest.method_5667();
    }

    private static String safe(String s) {
        // Null becomes empty and surrounding whitespace is removed, so callers only need an
        // isEmpty check.
        return s == null ? "" : s.trim();
    }

    private static class_2960 parsedId(String raw) {
        String value = safe(raw).toLowerCase();
        if (value.isEmpty()) return null;
        // An id without a colon gets minecraft: in front, so ' Gold ' becomes minecraft:gold; a
        // value containing a colon is passed on as it is after lowercasing.
        return class_2960.method_12829(value.contains(":") ? value : "minecraft:" + value);
    }

    private static void sendClientMsg(String msg) {
        class_310 mc = class_310.method_1551();
        // Messages are dropped when there is no local player.
        if (mc == null || mc.field_1724 == null) return;
        mc.field_1724.method_7353(class_2561.method_43470(msg), false);
    }
}
