/*
 * Turns the tier, mode and style labels chosen in the GUI into a styled name preview made of an
 * optional mode icon, the tier code, a divider and the ampersand-formatted name. Every public
 * entry point first reduces its free-form strings to small fixed keys through the normalized*
 * methods. Those keys pick the colour palettes, icon glyphs and fonts held in the static tables.
 * buildDisplayName composes buildTierText and dividerSpec around the parsed name, and
 * buildPlainPreview flattens that result to a string. The icon font is attached through
 * reflection, with the method found once per style class and kept in a shared concurrent cache.
 */
package com.solritix.nameskinchanger.gui;

import com.solritix.nameskinchanger.TextFormatParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

/**
 * Shared tier/mode visual helpers for name previews.
 */
public final class TierVisuals {
    /**
     * Tier labels offered for selection; "None" is not among the codes normalizedTier accepts, so
     * it yields an empty tier and no tag.
     */
    public static final String[] TIERS = {
        "None", "HT1", "LT1", "HT2", "LT2", "HT3", "LT3", "HT4", "LT4", "HT5", "LT5"
    };

    /**
     * Mode labels; normalizedMode lower-cases them and turns spaces into underscores, so "Dia
     * Crystal" becomes the key dia_crystal used by the palettes and glyph switches, and "None"
     * becomes empty.
     */
    public static final String[] MODES = {
        "None", "Vanilla", "Sword", "Axe", "Crystal", "Pot", "UHC", "SMP", "Mace", "Bed", "Bow", "Creeper", "Debuff", "Elytra", "Manhunt", "Minecart", "Speed", "Trident", "Nethop", "Dia Crystal", "Dia SMP", "OG Vanilla"
    };

    /**
     * Read back by index in displayTaggerStyle (index 1 for the pvptiers key, index 0 otherwise),
     * so reordering the array changes which label each key shows.
     */
    public static final String[] TAGGER_STYLES = {
        "Uku Style (Original Tiertagger)",
        "PvPTiers Style"
    };

    /**
     * Indexed by displayIconStyle: 0 classic, 1 pvptiers, 2 mctiers.
     */
    public static final String[] ICON_STYLES = {
        "Classic Style Icons",
        "PvPTiers Styled Icons",
        "MCTiers Styled Icons"
    };

    /**
     * Indexed by displayTierColorStyle: 0 uku, 1 pvptiers, 2 mcpvpclub.
     */
    public static final String[] TIER_COLOR_STYLES = {
        "Uku Default",
        "PvPTiers Default",
        "McPvP Club Default"
    };

    /**
     * Indexed by displayDividerStyle: 0 tiertagger, 1 mcpvpclub.
     */
    public static final String[] DIVIDER_STYLES = {
        "Tier-Tagger",
        "McPvP Club"
    };

    /**
     * Tier colours for the uku key, keyed by the upper-case codes normalizedTier returns; an empty
     * or unknown tier misses here and tierColor falls back to 0xD3D3D3.
     */
    private static final Map<String, Integer> UKU_TIER_COLORS = Map.ofEntries(
        Map.entry("HT1", 0xE8BA3A),
        Map.entry("LT1", 0xD5B355),
        Map.entry("HT2", 0xC4D3E7),
        Map.entry("LT2", 0xA0A7B2),
        Map.entry("HT3", 0xF89F5A),
        Map.entry("LT3", 0xC67B42),
        Map.entry("HT4", 0x81749A),
        Map.entry("LT4", 0x655B79),
        Map.entry("HT5", 0x8F82A8),
        Map.entry("LT5", 0x655B79)
    );

    /**
     * High and low tiers of the same number share one colour here, so HT3 and LT3 both give
     * 0xB06453.
     */
    private static final Map<String, Integer> PVPTIERS_TIER_COLORS = Map.ofEntries(
        Map.entry("HT1", 0xF5CE4D),
        Map.entry("LT1", 0xF5CE4D),
        Map.entry("HT2", 0xBFCDD6),
        Map.entry("LT2", 0xBFCDD6),
        Map.entry("HT3", 0xB06453),
        Map.entry("LT3", 0xB06453),
        Map.entry("HT4", 0xA0323D),
        Map.entry("LT4", 0xA0323D),
        Map.entry("HT5", 0xBCBBC1),
        Map.entry("LT5", 0xBCBBC1)
    );

    /**
     * Palette for the mcpvpclub key; iconColor also uses it for classic icons under this colour
     * style.
     */
    private static final Map<String, Integer> MCPVPCLUB_TIER_COLORS = Map.ofEntries(
        Map.entry("HT1", 0xF3BF32),
        Map.entry("LT1", 0xD2B154),
        Map.entry("HT2", 0xC4D3E7),
        Map.entry("LT2", 0x706E6E),
        Map.entry("HT3", 0xDA824C),
        Map.entry("LT3", 0xB87333),
        Map.entry("HT4", 0x81749A),
        Map.entry("LT4", 0x655B79),
        Map.entry("HT5", 0x8F82A8),
        Map.entry("LT5", 0x655B79)
    );

    /**
     * Mode colours for the classic icon style, keyed by normalizedMode output; nethop and neth_pot
     * carry the same colour so both spellings tint alike.
     */
    private static final Map<String, Integer> CLASSIC_MODE_COLORS = Map.ofEntries(
        Map.entry("axe", 0x54FC54),
        Map.entry("mace", 0xA8A8A8),
        Map.entry("nethop", 0x7C493F),
        Map.entry("neth_pot", 0x7C493F),
        Map.entry("pot", 0xFC0000),
        Map.entry("smp", 0xE9C944),
        Map.entry("sword", 0xA2FAED),
        Map.entry("uhc", 0xF85353),
        Map.entry("vanilla", 0xFC54FC),
        Map.entry("bed", 0xB23029),
        Map.entry("bow", 0x92715D),
        Map.entry("creeper", 0x68BF86),
        Map.entry("debuff", 0xECCB45),
        Map.entry("crystal", 0xFC54FC),
        Map.entry("dia_crystal", 0xFC54FC),
        Map.entry("dia_smp", 0x75548A),
        Map.entry("elytra", 0x7475B4),
        Map.entry("manhunt", 0x424242),
        Map.entry("minecart", 0xDB441A),
        Map.entry("og_vanilla", 0xEAB850),
        Map.entry("speed", 0x6DC4CD),
        Map.entry("trident", 0x42957E)
    );

    /**
     * Mode colours for pvptiers icons; iconColor also reads this table for classic icons when the
     * tier colour style is pvptiers.
     */
    private static final Map<String, Integer> PVPTIERS_MODE_COLORS = Map.ofEntries(
        Map.entry("axe", 0x8E561B),
        Map.entry("mace", 0x656F84),
        Map.entry("nethop", 0x492C72),
        Map.entry("neth_pot", 0x492C72),
        Map.entry("pot", 0xA51141),
        Map.entry("smp", 0x11574F),
        Map.entry("sword", 0x2BCCE),
        Map.entry("uhc", 0xF10003),
        Map.entry("vanilla", 0xE267FF),
        Map.entry("bed", 0xB12F28),
        Map.entry("bow", 0x91705C),
        Map.entry("creeper", 0x89DF89),
        Map.entry("debuff", 0xE3B136),
        Map.entry("crystal", 0xE267FF),
        Map.entry("dia_crystal", 0xE267FF),
        Map.entry("dia_smp", 0x8E658C),
        Map.entry("elytra", 0x8B8CC8),
        Map.entry("manhunt", 0x424242),
        Map.entry("minecart", 0xDB441A),
        Map.entry("og_vanilla", 0xE9B750),
        Map.entry("speed", 0x6DC4CD),
        Map.entry("trident", 0x42957E)
    );

    /**
     * Mode colours for the mctiers icon style; an empty mode key misses and modeColor returns
     * white (0xFFFFFF).
     */
    private static final Map<String, Integer> MCTIERS_MODE_COLORS = Map.ofEntries(
        Map.entry("axe", 0x6195D9),
        Map.entry("mace", 0x4C4C5B),
        Map.entry("nethop", 0x8F72A5),
        Map.entry("neth_pot", 0x8F72A5),
        Map.entry("pot", 0xD65474),
        Map.entry("smp", 0xF5045),
        Map.entry("sword", 0x71BFDD),
        Map.entry("uhc", 0xD44E50),
        Map.entry("vanilla", 0xC889E6),
        Map.entry("bed", 0xB12F28),
        Map.entry("bow", 0x91705C),
        Map.entry("creeper", 0x89DF89),
        Map.entry("debuff", 0xE3B136),
        Map.entry("crystal", 0xC889E6),
        Map.entry("dia_crystal", 0xC889E6),
        Map.entry("dia_smp", 0x8E658C),
        Map.entry("elytra", 0x8B8CC8),
        Map.entry("manhunt", 0x424242),
        Map.entry("minecart", 0xDB441A),
        Map.entry("og_vanilla", 0xE9B750),
        Map.entry("speed", 0x6DC4CD),
        Map.entry("trident", 0x42957E)
    );

    /**
     * Font identifiers in the nameskinchanger namespace; coreFont picks one of the first three by
     * icon style, while the subtiers font serves the eleven modes listed first in iconGlyph
     * whatever the icon style.
     */
    private static final class_2960 FONT_CLASSIC_TAGS =
        class_2960.method_60655("nameskinchanger", "gamemodes/classic-tags");
    private static final class_2960 FONT_PVPTIERS_TAGS =
        class_2960.method_60655("nameskinchanger", "gamemodes/pvptiers-tags");
    private static final class_2960 FONT_MCTIERS_TAGS =
        class_2960.method_60655("nameskinchanger", "gamemodes/mctiers-tags");
    private static final class_2960 FONT_SUBTIERS_TAGS =
        class_2960.method_60655("nameskinchanger", "gamemodes/subtiers-tags");
    /**
     * Holds the font setter found for each runtime style class so the method scan in
     * findFontSetter runs once per class; a ConcurrentHashMap lets concurrent callers share one
     * cache.
     */
    private static final ConcurrentHashMap<Class<?>, FontSetter> STYLE_FONT_SETTERS =
        new ConcurrentHashMap<>();
    /**
     * Sentinel cached when no usable method is found: ConcurrentHashMap cannot hold null, so this
     * empty setter records the failure, and its apply returns the style unchanged.
     */
    private static final FontSetter NO_FONT_SETTER = new FontSetter(null, null);

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private TierVisuals() {
    }

    /**
     * Trims and upper-cases with Locale.ROOT, then accepts only the ten tier codes; " ht3 " gives
     * "HT3", while "None", null or "HT6" give an empty string that callers treat as no tier.
     */
    public static String normalizedTier(String tier) {
        String t = safe(tier).trim().toUpperCase(Locale.ROOT);
        return switch (t) {
            case "HT1", "LT1", "HT2", "LT2", "HT3", "LT3", "HT4", "LT4", "HT5", "LT5" -> t;
            default -> "";
        };
    }

    public static String normalizedMode(String mode) {
        String m = safe(mode).trim().toLowerCase(Locale.ROOT);
        // Blank and "none" return early; other unknown values fall to the switch default and also
        // yield empty.
        if (m.isEmpty() || m.equals("none")) {
            return "";
        }
        // Spaces become underscores so multi-word labels such as "OG Vanilla" match og_vanilla;
        // neth_op is then rewritten to neth_pot.
        m = m.replace(' ', '_');
        if (m.equals("neth_op")) {
            m = "neth_pot";
        }
        return switch (m) {
            case "axe", "mace", "nethop", "neth_pot", "pot", "smp", "sword", "uhc", "vanilla",
                "bed", "bow", "creeper", "debuff",
                "crystal", "dia_crystal", "dia_smp", "elytra", "manhunt", "minecart", "og_vanilla",
                "speed", "trident" -> m;
            default -> "";
        };
    }

    /**
     * Any string containing pvp maps to pvptiers, and everything else, including null, maps to
     * uku; a key fed back in gives itself, which buildDisplayName relies on when it passes the
     * normalized key to buildTierText.
     */
    public static String normalizedTierTaggerStyle(String style) {
        String normalized = safe(style).trim().toLowerCase(Locale.ROOT);
        if (normalized.contains("pvp")) {
            return "pvptiers";
        }
        return "uku";
    }

    public static String normalizedIconStyle(String style) {
        String normalized = safe(style).trim().toLowerCase(Locale.ROOT);
        // "MCTiers Styled Icons" lower-cases to contain mctiers, "PvPTiers Styled Icons" contains
        // pvp, and anything else, null included, is classic.
        if (normalized.contains("mctiers")) {
            return "mctiers";
        }
        if (normalized.contains("pvp")) {
            return "pvptiers";
        }
        return "classic";
    }

    public static String normalizedTierColorStyle(String style) {
        String normalized = safe(style).trim().toLowerCase(Locale.ROOT);
        // club or mcpvp must be tested before pvp, because "McPvP Club Default" also contains pvp
        // and would otherwise resolve to pvptiers.
        if (normalized.contains("club") || normalized.contains("mcpvp")) {
            return "mcpvpclub";
        }
        if (normalized.contains("pvp")) {
            return "pvptiers";
        }
        return "uku";
    }

    public static String normalizedDividerStyle(String style) {
        String normalized = safe(style).trim().toLowerCase(Locale.ROOT);
        // Only labels containing club or mcpvp select the alternative divider; "Tier-Tagger",
        // blank and unknown values all give tiertagger.
        if (normalized.contains("club") || normalized.contains("mcpvp")) {
            return "mcpvpclub";
        }
        return "tiertagger";
    }

    /**
     * Defaults to the uku palette.
     */
    public static int tierColor(String tier) {
        return tierColor(tier, "uku");
    }

    /**
     * Both the style and the tier are normalized here, so raw labels are accepted; an invalid tier
     * becomes the empty key and gets 0xD3D3D3. Example: ("lt2", "McPvP Club Default") gives
     * 0x706E6E.
     */
    public static int tierColor(String tier, String tierColorStyle) {
        return tierPalette(tierColorStyle).getOrDefault(normalizedTier(tier), 0xD3D3D3);
    }

    public static int modeColor(String mode) {
        return modeColor(mode, "classic");
    }

    /**
     * The icon style selects the palette, so one mode can differ per style: axe is 0x54FC54 for
     * classic and 0x6195D9 for mctiers; an empty or unknown mode gives white.
     */
    public static int modeColor(String mode, String iconStyle) {
        return modePalette(iconStyle).getOrDefault(normalizedMode(mode), 0xFFFFFF);
    }

    /**
     * Returns an empty text when the tier is invalid, so callers can append the result
     * unconditionally. Otherwise it appends the mode glyph in its own font and colour when
     * showIcon is set, then the tier code in the tier colour.
     */
    public static class_2561 buildTierText(String tier, String mode, String tierTaggerStyle, String iconStyle, String tierColorStyle, boolean showIcon) {
        String cleanTier = normalizedTier(tier);
        if (cleanTier.isEmpty()) {
            return class_2561.method_43473();
        }

        String tagger = normalizedTierTaggerStyle(tierTaggerStyle);
        int tierColor = tierColor(cleanTier, tierColorStyle);

        class_5250 out = class_2561.method_43473();
        if (showIcon) {
            IconGlyph glyph = iconGlyph(mode, iconStyle);
            out.method_10852(
                class_2561.method_43470(String.valueOf(glyph.character))
                    .method_10862(withFontCompat(class_2583.field_24360.method_36139(iconColor(cleanTier, mode, iconStyle, tierColorStyle)), glyph.font))
            );
            // Only the pvptiers tagger puts a space between icon and tier code; under uku they sit
            // directly next to each other.
            if ("pvptiers".equals(tagger)) {
                out.method_10852(class_2561.method_43470(" "));
            }
        }
        out.method_10852(class_2561.method_43470(cleanTier).method_10862(class_2583.field_24360.method_36139(tierColor)));
        return out;
    }

    /**
     * Blank or null names fall back to "Player" before ampersand formatting. With no valid tier
     * only the parsed name is returned, with no icon or divider; otherwise the order is tier text,
     * divider, name.
     */
    public static class_2561 buildDisplayName(String nameText, String tier, String mode, String tierTaggerStyle, String iconStyle, String tierColorStyle, String dividerStyle, boolean showIcon) {
        String base = safe(nameText).trim();
        if (base.isEmpty()) {
            base = "Player";
        }

        class_2561 body = TextFormatParser.parseAmpersandFormatting(base);
        // The parsed body is appended to a fresh empty text, so the value returned or appended
        // later is a new mutable text rather than the parser's result itself.
        class_5250 fullName = class_2561.method_43473().method_10852(body);

        String cleanTier = normalizedTier(tier);
        if (cleanTier.isEmpty()) {
            return fullName;
        }

        String tagger = normalizedTierTaggerStyle(tierTaggerStyle);
        int tierColor = tierColor(cleanTier, tierColorStyle);
        DividerSpec divider = dividerSpec(tagger, cleanTier, tierColorStyle, dividerStyle);

        class_5250 out = class_2561.method_43473();
        // tagger and cleanTier are already normalized; buildTierText normalizes them again, which
        // leaves them unchanged.
        out.method_10852(buildTierText(cleanTier, mode, tagger, iconStyle, tierColorStyle, showIcon));
        out.method_10852(class_2561.method_43470(divider.text).method_10862(class_2583.field_24360.method_36139(divider.color)));
        out.method_10852(fullName);
        return out;
    }

    /**
     * Flattens the styled result to its characters, dropping colours and fonts but keeping any
     * icon glyph character. Example: tier "ht1", showIcon false and the Tier-Tagger divider give
     * "HT1 | " followed by the parsed name.
     */
    public static String buildPlainPreview(String nameText, String tier, String mode, String tierTaggerStyle, String iconStyle, String tierColorStyle, String dividerStyle, boolean showIcon) {
        class_2561 preview = buildDisplayName(nameText, tier, mode, tierTaggerStyle, iconStyle, tierColorStyle, dividerStyle, showIcon);
        return preview.getString();
    }

    /**
     * Normalizes again, so it accepts either a key or a label; pvptiers maps to TAGGER_STYLES[1]
     * and everything else to index 0, turning a key back into its label.
     */
    public static String displayTaggerStyle(String normalizedStyle) {
        return "pvptiers".equals(normalizedTierTaggerStyle(normalizedStyle)) ? TAGGER_STYLES[1] : TAGGER_STYLES[0];
    }

    /**
     * Inverse of normalizedIconStyle for display; unknown input shows the classic label.
     */
    public static String displayIconStyle(String normalizedStyle) {
        return switch (normalizedIconStyle(normalizedStyle)) {
            case "pvptiers" -> ICON_STYLES[1];
            case "mctiers" -> ICON_STYLES[2];
            default -> ICON_STYLES[0];
        };
    }

    /**
     * Inverse of normalizedTierColorStyle; unknown input shows the uku label.
     */
    public static String displayTierColorStyle(String normalizedStyle) {
        return switch (normalizedTierColorStyle(normalizedStyle)) {
            case "pvptiers" -> TIER_COLOR_STYLES[1];
            case "mcpvpclub" -> TIER_COLOR_STYLES[2];
            default -> TIER_COLOR_STYLES[0];
        };
    }

    /**
     * Unknown input shows the Tier-Tagger label.
     */
    public static String displayDividerStyle(String normalizedStyle) {
        return "mcpvpclub".equals(normalizedDividerStyle(normalizedStyle)) ? DIVIDER_STYLES[1] : DIVIDER_STYLES[0];
    }

    /**
     * Empty or unknown modes get a bullet in the classic font whatever the icon style. The eleven
     * modes below always use the subtiers font, so their icon ignores the icon style; the rest
     * take a glyph from coreModeGlyph in the font coreFont picks.
     */
    private static IconGlyph iconGlyph(String mode, String iconStyle) {
        String cleanMode = normalizedMode(mode);
        if (cleanMode.isEmpty()) {
            return new IconGlyph('•', FONT_CLASSIC_TAGS);
        }

        return switch (cleanMode) {
            // Code points repeat across fonts (F000 is also the crystal glyph in the core fonts),
            // so which icon shows depends on the font as well as the character.
            case "minecart" -> new IconGlyph('\uF000', FONT_SUBTIERS_TAGS);
            case "debuff" -> new IconGlyph('\uF002', FONT_SUBTIERS_TAGS);
            case "elytra" -> new IconGlyph('\uF003', FONT_SUBTIERS_TAGS);
            case "speed" -> new IconGlyph('\uF004', FONT_SUBTIERS_TAGS);
            case "creeper" -> new IconGlyph('\uF005', FONT_SUBTIERS_TAGS);
            case "manhunt" -> new IconGlyph('\uF006', FONT_SUBTIERS_TAGS);
            case "dia_smp" -> new IconGlyph('\uF007', FONT_SUBTIERS_TAGS);
            case "bow" -> new IconGlyph('\uF008', FONT_SUBTIERS_TAGS);
            case "bed" -> new IconGlyph('\uF009', FONT_SUBTIERS_TAGS);
            case "og_vanilla" -> new IconGlyph('\uF00A', FONT_SUBTIERS_TAGS);
            case "trident" -> new IconGlyph('\uF00B', FONT_SUBTIERS_TAGS);
            default -> new IconGlyph(coreModeGlyph(cleanMode), coreFont(iconStyle));
        };
    }

    /**
     * Glyphs shared by the three core fonts; crystal, vanilla and dia_crystal share one glyph, as
     * do nethop and neth_pot.
     */
    private static char coreModeGlyph(String mode) {
        return switch (mode) {
            case "crystal", "vanilla", "dia_crystal" -> '\uF000';
            case "uhc" -> '\uF001';
            case "pot" -> '\uF002';
            case "nethop", "neth_pot" -> '\uF003';
            case "smp" -> '\uF004';
            case "sword" -> '\uF005';
            case "axe" -> '\uF006';
            case "mace" -> '\uF007';
            default -> '•';
        };
    }

    /**
     * Normalizes again, so raw labels work; unknown styles use the classic font.
     */
    private static class_2960 coreFont(String iconStyle) {
        return switch (normalizedIconStyle(iconStyle)) {
            case "pvptiers" -> FONT_PVPTIERS_TAGS;
            case "mctiers" -> FONT_MCTIERS_TAGS;
            default -> FONT_CLASSIC_TAGS;
        };
    }

    /**
     * Unknown or null colour styles fall to the uku palette.
     */
    private static Map<String, Integer> tierPalette(String tierColorStyle) {
        return switch (normalizedTierColorStyle(tierColorStyle)) {
            case "pvptiers" -> PVPTIERS_TIER_COLORS;
            case "mcpvpclub" -> MCPVPCLUB_TIER_COLORS;
            default -> UKU_TIER_COLORS;
        };
    }

    /**
     * Unknown or null icon styles fall to the classic palette.
     */
    private static Map<String, Integer> modePalette(String iconStyle) {
        return switch (normalizedIconStyle(iconStyle)) {
            case "pvptiers" -> PVPTIERS_MODE_COLORS;
            case "mctiers" -> MCTIERS_MODE_COLORS;
            default -> CLASSIC_MODE_COLORS;
        };
    }

    /**
     * Non-classic icon styles always draw the icon white. Classic icons take their colour from the
     * tier colour style: pvptiers uses the pvptiers mode palette, mcpvpclub uses the tier colour,
     * and uku uses the classic mode palette. Example: HT1, sword, classic icons and McPvP Club
     * colours give 0xF3BF32, the same as the tier code.
     */
    private static int iconColor(String tier, String mode, String iconStyle, String tierColorStyle) {
        String cleanIconStyle = normalizedIconStyle(iconStyle);
        String cleanTierColorStyle = normalizedTierColorStyle(tierColorStyle);

        if (!"classic".equals(cleanIconStyle)) {
            return 0xFFFFFF;
        }
        return switch (cleanTierColorStyle) {
            case "pvptiers" -> modeColor(mode, "pvptiers");
            case "mcpvpclub" -> tierColor(tier, cleanTierColorStyle);
            default -> modeColor(mode, "classic");
        };
    }

    /**
     * The mcpvpclub divider has fixed text and colour whatever the tier or tagger. Otherwise the
     * bar takes the tier colour under the pvptiers tagger and grey 0xAAAAAA under uku; for
     * example, LT3 with PvPTiers colours and tagger gives " | " in 0xB06453.
     */
    private static DividerSpec dividerSpec(String taggerStyle, String tier, String tierColorStyle, String dividerStyle) {
        if ("mcpvpclub".equals(normalizedDividerStyle(dividerStyle))) {
            return new DividerSpec(" ¦ ", 0xACA9AC);
        }

        int tierColor = tierColor(tier, tierColorStyle);
        int separatorColor = "pvptiers".equals(normalizedTierTaggerStyle(taggerStyle))
            ? tierColor
            : 0xAAAAAA;
        return new DividerSpec(" | ", separatorColor);
    }

    /**
     * Maps null to an empty string so the normalizers can trim and convert case without null
     * checks.
     */
    private static String safe(String s) {
        return s == null ? "" : s;
    }

    // Applies the font through a reflectively found one-argument style method taking the identifier (directly or wrapped).
    private static class_2583 withFontCompat(class_2583 style, class_2960 font) {
        // A null style or font leaves the style untouched.
        if (style == null || font == null) {
            return style;
        }
        try {
            // Keyed by the style's runtime class; a failed lookup stores NO_FONT_SETTER, so the
            // scan is not retried and later calls return the style unchanged.
            FontSetter setter = STYLE_FONT_SETTERS.computeIfAbsent(style.getClass(), TierVisuals::findFontSetter);
            return setter.apply(style, font);
        } catch (Throwable ignored) {
            return style;
        }
    }

    /**
     * Scans the public methods, inherited ones included, for one taking a single argument and
     * returning a style. It takes the first whose parameter findFontArgumentFactory can build from
     * an identifier, in the order getMethods yields them, which Java does not define.
     */
    private static FontSetter findFontSetter(Class<?> owner) {
        try {
            for (Method method : owner.getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !class_2583.class.isAssignableFrom(method.getReturnType())) {
                    continue;
                }

                Class<?> param = params[0];
                FontArgumentFactory argumentFactory = findFontArgumentFactory(param);
                if (argumentFactory != null) {
                    // Makes the method callable even when its declaring class is not public.
                    method.setAccessible(true);
                    return new FontSetter(method, argumentFactory);
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached when nothing matches or the scan throws.
        return NO_FONT_SETTER;
    }

    /**
     * Tries three ways to turn the identifier into the parameter: pass it as is when the parameter
     * is the identifier type, construct the parameter type from it, or construct a subtype nested
     * in it (declared classes first, then public member classes). Returns null when none works,
     * which makes findFontSetter skip the method.
     */
    private static FontArgumentFactory findFontArgumentFactory(Class<?> paramType) {
        if (paramType == class_2960.class) {
            return font -> font;
        }

        Constructor<?> ctor = identifierConstructor(paramType);
        if (ctor != null) {
            return font -> ctor.newInstance(font);
        }

        FontArgumentFactory nestedFactory = nestedIdentifierFactory(paramType.getDeclaredClasses(), paramType);
        if (nestedFactory != null) {
            return nestedFactory;
        }

        return nestedIdentifierFactory(paramType.getClasses(), paramType);
    }

    /**
     * Only nested classes that are subtypes of the parameter qualify, so the built object can be
     * passed where the parameter type is expected; the first one with an identifier constructor
     * wins.
     */
    private static FontArgumentFactory nestedIdentifierFactory(Class<?>[] candidates, Class<?> parentType) {
        for (Class<?> candidate : candidates) {
            if (!parentType.isAssignableFrom(candidate)) {
                continue;
            }
            Constructor<?> ctor = identifierConstructor(candidate);
            if (ctor != null) {
                return font -> ctor.newInstance(font);
            }
        }
        return null;
    }

    /**
     * Looks for a constructor taking exactly one identifier, first among declared ones of any
     * access, then among public ones; setAccessible lets non-public constructors be invoked.
     * Returns null if neither lookup succeeds.
     */
    private static Constructor<?> identifierConstructor(Class<?> type) {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor(class_2960.class);
            ctor.setAccessible(true);
            return ctor;
        } catch (Throwable ignored) {
        }
        try {
            Constructor<?> ctor = type.getConstructor(class_2960.class);
            ctor.setAccessible(true);
            return ctor;
        } catch (Throwable ignored) {
        }
        return null;
    }

    @FunctionalInterface
    private interface FontArgumentFactory {
        /**
         * Declared to throw ReflectiveOperationException so the constructor lambdas can pass
         * newInstance failures up to FontSetter.apply, which catches them.
         */
        Object create(class_2960 font) throws ReflectiveOperationException;
    }

    private record FontSetter(Method method, FontArgumentFactory argumentFactory) {
        /**
         * The empty sentinel returns the style as given. Otherwise it builds the argument and
         * invokes the method on the style; a non-style result or any exception also yields the
         * original style.
         */
        private class_2583 apply(class_2583 style, class_2960 font) {
            if (method == null || argumentFactory == null) {
                return style;
            }
            try {
                Object arg = argumentFactory.create(font);
                Object out = method.invoke(style, arg);
                return out instanceof class_2583 resolved ? resolved : style;
            } catch (Throwable ignored) {
                return style;
            }
        }
    }

    /**
     * Divider text with its RGB colour, as chosen by dividerSpec.
     */
    private record DividerSpec(String text, int color) {
    }

    /**
     * Icon character paired with the font it must be drawn in, since the same character stands for
     * different modes in different fonts.
     */
    private record IconGlyph(char character, class_2960 font) {
    }
}
