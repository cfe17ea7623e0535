/*
 * A mutable profile record stored as JSON through Gson: each public field maps to a key of the
 * same name, and the shorter constructors fill the fields they omit with fixed defaults before
 * delegating to the full one.
 */
package com.solritix.nameskinchanger.gui;

import com.google.gson.annotations.SerializedName;

public final class NSCProfile {
    /**
     * The SerializedName values fix the JSON keys, so a renamed field still reads existing files
     * as long as its annotation stays the same.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("saveName")
    public String saveName;

    @SerializedName("nameUsername")
    public String nameUsername;

    @SerializedName("skinUsername")
    public String skinUsername;

    @SerializedName("tier")
    public String tier;

    @SerializedName("mode")
    public String mode;

    @SerializedName("showIcon")
    public boolean showIcon;

    @SerializedName("colorizeIcon")
    public boolean colorizeIcon;

    @SerializedName("tierTaggerStyle")
    public String tierTaggerStyle;

    @SerializedName("iconStyle")
    public String iconStyle;

    @SerializedName("tierColorStyle")
    public String tierColorStyle;

    @SerializedName("dividerStyle")
    public String dividerStyle;

    @SerializedName("trimMaterialId")
    public String trimMaterialId;

    @SerializedName("trimPatternId")
    public String trimPatternId;

    /**
     * The index of the slot key in NSCKeybinds; findFreeSlot ignores values outside 0..23, and
     * slotKey returns null for them.
     */
    @SerializedName("slot")
    public int slot;

    /**
     * Gson uses this constructor and fills only the keys it finds, so a file without slot gives
     * slot 0, which is a real slot, and missing strings stay null.
     */
    public NSCProfile() {}

    public NSCProfile(String id, String nameUsername, String skinUsername, int slot) {
        // Defaults: empty save name, tier, mode and trim ids, both icon flags true, and the style
        // strings shown. The empty trim ids make applyTrimToTarget clear any trim override.
        this(id, "", nameUsername, skinUsername, "", "", true, true, "uku", "classic", "uku", "tiertagger", "", "", slot);
    }

    public NSCProfile(String id,
                      String nameUsername,
                      String skinUsername,
                      String tier,
                      String mode,
                      boolean showIcon,
                      boolean colorizeIcon,
                      String tierTaggerStyle,
                      String iconStyle,
                      String tierColorStyle,
                      String dividerStyle,
                      int slot) {
        // Same as the full form, with an empty save name and empty trim ids.
        this(id, "", nameUsername, skinUsername, tier, mode, showIcon, colorizeIcon, tierTaggerStyle, iconStyle, tierColorStyle, dividerStyle, "", "", slot);
    }

    public NSCProfile(String id,
                      String saveName,
                      String nameUsername,
                      String skinUsername,
                      String tier,
                      String mode,
                      boolean showIcon,
                      boolean colorizeIcon,
                      String tierTaggerStyle,
                      String iconStyle,
                      String tierColorStyle,
                      String dividerStyle,
                      String trimMaterialId,
                      String trimPatternId,
                      int slot) {
        // Values are stored as given, with no null checks and no range check on slot.
        this.id = id;
        this.saveName = saveName;
        this.nameUsername = nameUsername;
        this.skinUsername = skinUsername;
        this.tier = tier;
        this.mode = mode;
        this.showIcon = showIcon;
        this.colorizeIcon = colorizeIcon;
        this.tierTaggerStyle = tierTaggerStyle;
        this.iconStyle = iconStyle;
        this.tierColorStyle = tierColorStyle;
        this.dividerStyle = dividerStyle;
        this.trimMaterialId = trimMaterialId;
        this.trimPatternId = trimPatternId;
        this.slot = slot;
    }
}
