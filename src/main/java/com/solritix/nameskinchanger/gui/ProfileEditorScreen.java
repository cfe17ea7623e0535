/*
 * Shows a form for creating or editing one stored NSCProfile, with three text fields, paired
 * dropdown selectors for tier, mode, styles and trim, a show-icon toggle and a preview panel. The
 * constructor loads the profile into the initial* fields, and method_25426 builds the widgets and
 * copies those values in. Each tick, method_25393 pushes changed name and trim settings, and skin
 * text once its debounce has passed, to the UUID returned by NSCCommandRunner.nearestTargetUuid,
 * clearing the overrides on a previous target when that UUID changes. An open dropdown is modal:
 * it disables every other input and absorbs mouse and key events until it closes. Save builds an
 * NSCProfile, adds or updates it in NSCProfileStore, and returns to the parent screen.
 */
package com.solritix.nameskinchanger.gui;

import com.mojang.authlib.GameProfile;
import com.solritix.nameskinchanger.OverrideStore;
import com.solritix.nameskinchanger.util.SkinTexturesCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_10201;
import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1306;
import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4050;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_638;
import net.minecraft.class_6382;
import net.minecraft.class_745;
import net.minecraft.class_7833;
import net.minecraft.class_7924;
import net.minecraft.class_8685;
import net.minecraft.class_8765;
import net.minecraft.class_898;

import org.joml.Quaternionf;

public final class ProfileEditorScreen extends class_437 {
    /**
     * Maximum text length, set through method_1880 on each of the three text fields.
     */
    private static final int MAX_INPUT = 8192;
    private static final int FORM_FIELD_HEIGHT = 20;
    private static final int FORM_LABEL_GAP = 3;
    /**
     * Each change to the trimmed skin text moves the apply time to 600 ms after that change, so
     * steady typing keeps postponing the skin apply until the text stops changing.
     */
    private static final long LIVE_SKIN_DEBOUNCE_MS = 600L;

    /**
     * Dropdown sizing: the panel is min(7, options) rows of 20 px plus 4 px padding, so 19 trim
     * choices give 7 rows, 144 px, and a scrollbar.
     */
    private static final int DROPDOWN_ROW_HEIGHT = 20;
    private static final int DROPDOWN_MAX_VISIBLE_ROWS = 7;
    private static final int DROPDOWN_GAP = 2;

    private static final float PREVIEW_PITCH_DEGREES = -5.0f;
    private static final float PREVIEW_YAW_DEGREES = 30.0f;
    /**
     * Shared by the preview game profile and the lookup that picks PREVIEW_SKIN, so both preview
     * paths start from the same UUID.
     */
    private static final UUID PREVIEW_UUID = new UUID(0L, 0L);
    private static final String PREVIEW_NAME_TAG = "Username";
    /**
     * Computed once; currentPreviewSkinTextures returns this value every time, so every preview
     * path shows the same skin whatever is typed into the skin field.
     */
    private static final class_8685 PREVIEW_SKIN = class_1068.method_4648(PREVIEW_UUID);

    /**
     * Added before any registry ids, so these keep their leading positions in the dropdown even
     * when a world is loaded, and they are the only choices when none is.
     */
    private static final String[] FALLBACK_TRIM_PATTERNS = {
        "minecraft:sentry", "minecraft:dune", "minecraft:coast", "minecraft:wild",
        "minecraft:ward", "minecraft:eye", "minecraft:vex", "minecraft:tide",
        "minecraft:snout", "minecraft:rib", "minecraft:spire", "minecraft:wayfinder",
        "minecraft:shaper", "minecraft:silence", "minecraft:raiser",
        "minecraft:host", "minecraft:flow", "minecraft:bolt"
    };

    private static final String[] FALLBACK_TRIM_MATERIALS = {
        "minecraft:quartz", "minecraft:iron", "minecraft:netherite", "minecraft:redstone",
        "minecraft:copper", "minecraft:gold", "minecraft:emerald", "minecraft:diamond",
        "minecraft:lapis", "minecraft:amethyst", "minecraft:resin"
    };

    /**
     * Screen shown again by closeToParent; when null, a new ProfilesScreen is opened instead.
     */
    private final class_437 parent;
    /**
     * Null means create mode: it picks the title, skips loading, and makes saveAndExit call
     * NSCProfileStore.add instead of update.
     */
    private final String profileId;
    /**
     * Slot of the loaded profile, written back unchanged on save; stays -1 when creating or when
     * no profile was found.
     */
    private int preservedSlot = -1;

    /**
     * Indexes into the TierVisuals arrays; they default to 0 and the selected* getters clamp them
     * before use.
     */
    private int tierIndex;
    private int modeIndex;
    private int taggerStyleIndex;
    private int iconStyleIndex;
    private int tierColorStyleIndex;
    private int dividerStyleIndex;
    /**
     * Indexes into trimPatternOptions and trimMaterialOptions, where index 0 is the null
     * "Disabled" entry.
     */
    private int trimPatternIndex;
    private int trimMaterialIndex;
    private boolean showIcon = true;

    /**
     * Values loaded from the stored profile. The constructor fills them before any widget exists,
     * and method_25426 copies them into the widgets. A later init, as on a resize, first keeps the
     * widgets' unsaved values here.
     */
    private String initialSaveName = "";
    private String initialName = "";
    private String initialSkin = "";
    private String initialTrimPatternId = "";
    private String initialTrimMaterialId = "";

    private class_342 saveNameField;
    private class_342 nameField;
    private class_342 skinField;

    private class_4185 tierButton;
    private class_4185 modeButton;
    private class_4185 taggerStyleButton;
    private class_4185 iconStyleButton;
    private class_4185 tierColorStyleButton;
    private class_4185 dividerStyleButton;
    private class_4185 trimPatternButton;
    private class_4185 trimMaterialButton;
    private class_4185 showIconButton;
    private class_4185 previewRefreshButton;
    private class_4185 applyNowButton;
    private class_4185 saveButton;
    private class_4185 backButton;

    /**
     * Rebuilt by populateTrimChoices on each init; the first element is always null so that index
     * 0 means no trim.
     */
    private final List<class_2960> trimPatternOptions = new ArrayList<>();
    private final List<class_2960> trimMaterialOptions = new ArrayList<>();

    /**
     * UUID that last received live overrides; when the nearest player changes, its name, skin and
     * trim overrides are cleared.
     */
    private UUID liveTargetUuid;
    /**
     * Last values pushed to the target; method_25393 compares fresh values against these so each
     * change is applied once rather than every tick.
     */
    private String lastAppliedNameSignature = "";
    /**
     * Last trimmed skin text observed, used to tell a real edit (which restarts the debounce) from
     * an unchanged field.
     */
    private String lastSeenSkinInput = "";
    private String lastAppliedSkinInput = "";
    private String lastAppliedTrimSignature = "";
    /**
     * Time at which the pending skin apply may run; Long.MAX_VALUE means nothing is pending.
     */
    private long scheduledSkinApplyAt = Long.MAX_VALUE;
    private PreviewPlayerEntity previewPlayer;
    /**
     * World instance the preview entity was built for, compared by identity so that joining a
     * different world rebuilds the entity.
     */
    private Object previewWorldRef;
    private class_8765 previewSkinWidget;
    private class_1007 previewWideRenderer;
    private class_1007 previewSlimRenderer;
    /**
     * Set after any failure to build or use the renderers, which stops ensurePreviewRenderers from
     * retrying on later frames.
     */
    private boolean previewRendererUnavailable;
    /**
     * Only refreshPreviewNameTag changes this, at init and on the Refresh button, so the preview
     * tag does not follow every keystroke in the name field.
     */
    private String previewNameTagText = PREVIEW_NAME_TAG;

    /**
     * These three are non-null together only while a dropdown is open; closeDropdown removes the
     * widgets and nulls the fields.
     */
    private SelectorDropdown activeDropdown;
    private DropdownPanel activeDropdownPanel;
    private DropdownBackgroundWidget activeDropdownBackground;
    private final List<class_4185> activeDropdownButtons = new ArrayList<>();

    public ProfileEditorScreen(class_437 parent, String profileId) {
        super(class_2561.method_43470(profileId == null ? "Create Profile" : "Edit Profile"));
        this.parent = parent;
        this.profileId = profileId;
        // Runs before any widget exists, so it writes only into fields that method_25426 later
        // copies into the widgets.
        loadInitialState();
    }

    @Override
    protected void method_25426() {
        Layout layout = layout();
        // Trim choices are kept as identifier strings rather than indices because
        // populateTrimChoices rebuilds the lists just below and positions may shift.
        if (hasInitializedInputs()) {
            initialSaveName = saveNameField.method_1882();
            initialName = nameField.method_1882();
            initialSkin = skinField.method_1882();
            initialTrimPatternId = selectedTrimPatternId();
            initialTrimMaterialId = selectedTrimMaterialId();
        }
        // Must run before the indices are resolved from initialTrimPatternId and
        // initialTrimMaterialId further down.
        populateTrimChoices();
        this.previewSkinWidget = buildPreviewSkinWidget(layout);

        int y = layout.formTop();
        // Field height 20 plus font height plus the 3 px label gap plus 4; with a font height of 9
        // each labelled row takes 36 px.
        int rowSpacing = formRowSpacing();

        saveNameField = new class_342(field_22793, layout.leftX(), y, layout.fieldWidth(), FORM_FIELD_HEIGHT, class_2561.method_43470("Config Save Name"));
        saveNameField.method_1880(MAX_INPUT);
        saveNameField.method_47404(class_2561.method_43470("Config save name").method_27692(class_124.field_1080));
        method_37063(saveNameField);
        y += rowSpacing;

        nameField = new class_342(field_22793, layout.leftX(), y, layout.fieldWidth(), FORM_FIELD_HEIGHT, class_2561.method_43470("Displayed Name"));
        nameField.method_1880(MAX_INPUT);
        nameField.method_47404(class_2561.method_43470("Name to show").method_27692(class_124.field_1080));
        method_37063(nameField);
        y += rowSpacing;

        skinField = new class_342(field_22793, layout.leftX(), y, layout.fieldWidth(), FORM_FIELD_HEIGHT, class_2561.method_43470("Skin Username"));
        skinField.method_1880(MAX_INPUT);
        skinField.method_47404(class_2561.method_43470("Skin account name").method_27692(class_124.field_1080));
        // The debounce restarts only when the trimmed text really changes, so adding spaces at
        // either end does not postpone the apply.
        skinField.method_1863(value -> {
            String nextSkin = safe(value);
            if (!Objects.equals(nextSkin, lastSeenSkinInput)) {
                lastSeenSkinInput = nextSkin;
                scheduledSkinApplyAt = System.currentTimeMillis() + LIVE_SKIN_DEBOUNCE_MS;
            }
        });
        method_37063(skinField);
        // A fixed 32 px gap is used here because the selector rows below carry no label text above
        // them.
        y += 32;

        // Each call adds an inactive label button and a dropdown button; the consumer stores the
        // dropdown button so updateSelectorLabels and setSelectorInputsActive can reach it.
        buildSelector(layout.leftX(), y, layout.halfWidth(), "Tier", button -> tierButton = button, this::tierDropdownOptions, () -> tierIndex);
        buildSelector(layout.leftX() + layout.halfWidth() + layout.gap(), y, layout.halfWidth(), "Mode", button -> modeButton = button, this::modeDropdownOptions, () -> modeIndex);
        y += 24;

        buildSelector(layout.leftX(), y, layout.halfWidth(), "Tagger", button -> taggerStyleButton = button, this::taggerStyleDropdownOptions, () -> taggerStyleIndex);
        buildSelector(layout.leftX() + layout.halfWidth() + layout.gap(), y, layout.halfWidth(), "Icons", button -> iconStyleButton = button, this::iconStyleDropdownOptions, () -> iconStyleIndex);
        y += 24;

        buildSelector(layout.leftX(), y, layout.halfWidth(), "Colors", button -> tierColorStyleButton = button, this::tierColorStyleDropdownOptions, () -> tierColorStyleIndex);
        buildSelector(layout.leftX() + layout.halfWidth() + layout.gap(), y, layout.halfWidth(), "Divider", button -> dividerStyleButton = button, this::dividerStyleDropdownOptions, () -> dividerStyleIndex);
        y += 24;

        buildSelector(layout.leftX(), y, layout.halfWidth(), "Trim", button -> trimPatternButton = button, this::trimPatternDropdownOptions, () -> trimPatternIndex);
        buildSelector(layout.leftX() + layout.halfWidth() + layout.gap(), y, layout.halfWidth(), "Ore", button -> trimMaterialButton = button, this::trimMaterialDropdownOptions, () -> trimMaterialIndex);
        y += 28;

        showIconButton = method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
            showIcon = !showIcon;
            updateSelectorLabels();
        }).method_46434(layout.leftX(), y, layout.halfWidth(), FORM_FIELD_HEIGHT).method_46431());

        // The action row sits 30 px above the bottom edge but never higher than 28 px below the
        // toggle, so on short screens it moves down instead of overlapping the form.
        int minButtonsY = y + 28;
        int buttonsY = Math.max(minButtonsY, field_22790 - 30);
        // Three buttons share the field width with two gaps between them; a width of 522 and a gap
        // of 12 give 166 px each.
        int buttonWidth = (layout.fieldWidth() - layout.gap() * 2) / 3;
        applyNowButton = method_37063(class_4185.method_46430(class_2561.method_43470("Apply Now"), b -> applyNow())
            .method_46434(layout.leftX(), buttonsY, buttonWidth, FORM_FIELD_HEIGHT).method_46431());
        saveButton = method_37063(class_4185.method_46430(class_2561.method_43470("Save"), b -> saveAndExit())
            .method_46434(layout.leftX() + buttonWidth + layout.gap(), buttonsY, buttonWidth, FORM_FIELD_HEIGHT).method_46431());
        backButton = method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> closeToParent())
            .method_46434(layout.leftX() + (buttonWidth + layout.gap()) * 2, buttonsY, buttonWidth, FORM_FIELD_HEIGHT).method_46431());
        previewRefreshButton = method_37063(class_4185.method_46430(class_2561.method_43470("Refresh"), b -> refreshPreviewNameTag())
            .method_46434(layout.rightX() + 10, layout.previewTop() + layout.previewHeight() + 6, layout.rightWidth() - 20, FORM_FIELD_HEIGHT).method_46431());

        // Text is set after every widget exists, then the trim indices are looked up in the
        // freshly populated lists.
        saveNameField.method_1852(initialSaveName);
        nameField.method_1852(initialName);
        skinField.method_1852(initialSkin);
        trimPatternIndex = indexOfOptionalIdentifier(trimPatternOptions, initialTrimPatternId);
        trimMaterialIndex = indexOfOptionalIdentifier(trimMaterialOptions, initialTrimMaterialId);

        updateSelectorLabels();
        // Syncing to the loaded text keeps the tick check from treating the initial value as a
        // fresh edit and restarting the debounce.
        lastSeenSkinInput = safe(skinField.method_1882());
        refreshPreviewNameTag();
        // Puts focus on the save-name field when the screen opens.
        method_48265(saveNameField);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Ticks before method_25426 has built the fields do nothing.
        if (!hasInitializedInputs()) {
            return;
        }

        class_310 mc = class_310.method_1551();
        if (mc == null) {
            return;
        }
        // Polling the field here as well as in the responder catches any change the responder did
        // not report, with the same debounce rule.
        String skinInput = safe(skinField.method_1882());
        if (!Objects.equals(skinInput, lastSeenSkinInput)) {
            lastSeenSkinInput = skinInput;
            scheduledSkinApplyAt = System.currentTimeMillis() + LIVE_SKIN_DEBOUNCE_MS;
        }

        // The debounce bookkeeping above still runs without a player or world; only the applying
        // steps need them.
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return;
        }

        UUID targetUuid = NSCCommandRunner.nearestTargetUuid(mc);
        if (targetUuid == null) {
            return;
        }

        // When the nearest player changes, the old target loses all three overrides and the
        // signatures are reset, so name and trim are pushed to the new target on this same tick.
        if (liveTargetUuid != null && !liveTargetUuid.equals(targetUuid)) {
            OverrideStore.clearNameOverride(liveTargetUuid);
            OverrideStore.clearSkinOverride(liveTargetUuid);
            OverrideStore.clearTrimOverride(liveTargetUuid);
            lastAppliedNameSignature = "";
            lastAppliedSkinInput = "";
            lastAppliedTrimSignature = "";
        }
        liveTargetUuid = targetUuid;

        // Name and its style settings are compared as one joined string, so changing any part
        // reapplies them together.
        String nameSignature = currentNameSignature();
        if (!Objects.equals(nameSignature, lastAppliedNameSignature)) {
            applyNameTo(liveTargetUuid);
            lastAppliedNameSignature = nameSignature;
        }

        String trimSignature = currentTrimSignature();
        if (!Objects.equals(trimSignature, lastAppliedTrimSignature)) {
            NSCCommandRunner.applyTrimToTarget(liveTargetUuid, selectedTrimMaterialId(), selectedTrimPatternId());
            lastAppliedTrimSignature = trimSignature;
        }

        // Skin is pushed only after the debounce time has passed and only when the text differs
        // from what was last pushed; then the schedule goes back to Long.MAX_VALUE.
        if (System.currentTimeMillis() >= scheduledSkinApplyAt && !Objects.equals(skinInput, lastAppliedSkinInput)) {
            NSCCommandRunner.applySkinToTarget(mc, liveTargetUuid, skinInput);
            lastAppliedSkinInput = skinInput;
            scheduledSkinApplyAt = Long.MAX_VALUE;
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        Layout layout = layout();
        // Before the fields exist only the title is drawn, at the fixed y of 8.
        if (!hasInitializedInputs()) {
            super.method_25394(context, mouseX, mouseY, delta);
            GuiTextCompat.drawCenteredTextWithShadow(context, field_22793, field_22785, field_22789 / 2, 8, 0xFFFFFF);
            return;
        }

        super.method_25394(context, mouseX, mouseY, delta);
        renderPreviewPanel(context, layout);
        GuiTextCompat.drawCenteredTextWithShadow(context, field_22793, field_22785, field_22789 / 2, titleY(), 0xFFFFFF);
        GuiTextCompat.drawCenteredTextWithShadow(context, field_22793, class_2561.method_43470("Name, icon, trim, and preview setup"), field_22789 / 2, subtitleY(), 0xAAAAAA);
        drawFieldLabels(context, layout);

        // Queries the nearest target every frame, so this hint follows players moving in and out
        // of range.
        String liveState = NSCCommandRunner.nearestTargetUuid(class_310.method_1551()) == null
            ? "No nearby player to update"
            : "Nearest player updates automatically";
        GuiTextCompat.drawCenteredTextWithShadow(context, field_22793, class_2561.method_43470(liveState), layout.previewCenterX(), layout.previewTop() + layout.previewHeight() + 58, 0x777777);

    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // While a dropdown is open every click is handled here and returns true, so nothing
        // underneath receives it: other buttons close it, a click on its anchor closes it, a click
        // outside the panel closes it, and inside it goes to the row buttons.
        if (activeDropdownPanel != null && activeDropdown != null) {
            if (button != 0) {
                closeDropdown();
                return true;
            }

            class_4185 anchor = activeDropdown.anchor();
            boolean overAnchor = anchor != null && anchor.method_25405(mouseX, mouseY);
            if (overAnchor) {
                closeDropdown();
                return true;
            }

            if (!activeDropdownPanel.contains(mouseX, mouseY)) {
                closeDropdown();
                return true;
            }

            // Iterates a copy because a row button's action calls closeDropdown, which clears
            // activeDropdownButtons during the loop.
            for (class_4185 dropdownButton : List.copyOf(activeDropdownButtons)) {
                if (dropdownButton.method_25402(mouseX, mouseY, button)) {
                    return true;
                }
            }

            // A click inside the panel that hits no row, such as on the padding or scrollbar, also
            // closes it.
            closeDropdown();
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling over the open panel moves it one row and rebuilds the row buttons at the new
        // offset; scrolling elsewhere passes through.
        if (activeDropdownPanel != null && activeDropdownPanel.contains(mouseX, mouseY)) {
            activeDropdownPanel.scroll(verticalAmount);
            refreshDropdownWidgets();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releases and typed characters are absorbed while a dropdown is open, so no field gets
        // input behind the panel.
        if (activeDropdownPanel != null) {
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (activeDropdownPanel != null) {
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key code 256 closes an open dropdown; every other key is absorbed while one is open.
        if (keyCode == 256 && activeDropdownPanel != null) {
            closeDropdown();
            return true;
        }
        if (activeDropdownPanel != null) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void drawFieldLabels(class_332 context, Layout layout) {
        // Uses the same row spacing as method_25426 so each label lines up above its field.
        int rowSpacing = formRowSpacing();
        int saveNameFieldY = layout.formTop();
        int nameFieldY = saveNameFieldY + rowSpacing;
        int skinFieldY = nameFieldY + rowSpacing;

        GuiTextCompat.drawTextWithShadow(context, field_22793, class_2561.method_43470("Config Save Name"), layout.leftX(), fieldLabelY(saveNameFieldY), 0xAAAAAA);

        GuiTextCompat.drawTextWithShadow(context, field_22793, class_2561.method_43470("Displayed Name"), layout.leftX(), fieldLabelY(nameFieldY), 0xAAAAAA);

        GuiTextCompat.drawTextWithShadow(context, field_22793, class_2561.method_43470("Skin Username"), layout.leftX(), fieldLabelY(skinFieldY), 0xAAAAAA);
    }

    /**
     * Places a label one font height plus 3 px above its field: a field at y 56 with font height 9
     * gets its label at 44.
     */
    private int fieldLabelY(int fieldTopY) {
        return fieldTopY - Objects.requireNonNull(field_22793).field_2741 - FORM_LABEL_GAP;
    }

    private int formRowSpacing() {
        return FORM_FIELD_HEIGHT + Objects.requireNonNull(field_22793).field_2741 + FORM_LABEL_GAP + 4;
    }

    private int titleY() {
        return 8;
    }

    private int subtitleY() {
        // With font height 9 the subtitle sits at 8 + 9 + 6 = 23.
        return titleY() + Objects.requireNonNull(field_22793).field_2741 + 6;
    }

    /**
     * Called only from DropdownBackgroundWidget, so it draws during the widget pass: a filled box,
     * a 1 px border on all four sides, and a scrollbar when there are more options than rows.
     */
    private void renderDropdownPanel(class_332 context, int mouseX, int mouseY) {
        if (activeDropdownPanel == null) {
            return;
        }

        int x = activeDropdownPanel.x;
        int y = activeDropdownPanel.y;
        int width = activeDropdownPanel.width;
        int height = activeDropdownPanel.height;
        int listTop = y + 2;
        context.method_25294(x, y, x + width, y + height, 0xF0101010);
        context.method_25294(x, y, x + width, y + 1, 0xFF8A8A8A);
        context.method_25294(x, y + height - 1, x + width, y + height, 0xFF8A8A8A);
        context.method_25294(x, y + 1, x + 1, y + height - 1, 0xFF8A8A8A);
        context.method_25294(x + width - 1, y + 1, x + width, y + height - 1, 0xFF8A8A8A);

        if (activeDropdownPanel.hasScroll()) {
            int trackLeft = x + width - 5;
            int trackTop = listTop;
            int trackBottom = y + height - 2;
            context.method_25294(trackLeft, trackTop, trackLeft + 3, trackBottom, 0xFF111111);

            // Thumb height is visible rows over all options times the track, at least 12. For 7
            // rows of 19 options in a 144 px panel the track is 140, the thumb 51, the travel 89,
            // the maximum offset 12, and offset 6 puts the thumb 44 px down.
            int thumbHeight = Math.max(12, activeDropdownPanel.visibleRowCount() * (trackBottom - trackTop) / activeDropdownPanel.options.size());
            int maxScroll = activeDropdownPanel.maxScrollOffset();
            int thumbTravel = Math.max(0, trackBottom - trackTop - thumbHeight);
            int thumbTop = trackTop + (maxScroll <= 0 ? 0 : activeDropdownPanel.scrollOffset * thumbTravel / maxScroll);
            context.method_25294(trackLeft, thumbTop, trackLeft + 3, thumbTop + thumbHeight, 0xFFB0B7C3);
        }
    }

    /**
     * Draws the panel box, then tries four ways to show a model in order: the skin widget, the
     * preview entity, the reflection-built renderer, and finally a plain text message.
     */
    private void renderPreviewPanel(class_332 context, Layout layout) {
        int boxLeft = layout.rightX();
        int boxTop = layout.previewTop();
        int boxRight = boxLeft + layout.rightWidth();
        int boxBottom = boxTop + layout.previewHeight();

        context.method_25294(boxLeft, boxTop, boxRight, boxBottom, 0x2B050608);
        context.method_25294(boxLeft, boxTop, boxRight, boxTop + 1, 0x66FFFFFF);
        context.method_25294(boxLeft, boxBottom - 1, boxRight, boxBottom, 0x22000000);
        context.method_25294(boxLeft, boxTop, boxLeft + 1, boxBottom, 0x33000000);
        context.method_25294(boxRight - 1, boxTop, boxRight, boxBottom, 0x33000000);

        GuiTextCompat.drawCenteredTextWithShadow(context, field_22793, class_2561.method_43470("Showcase"), layout.previewCenterX(), boxTop + 8, 0xAAAAAA);

        int drawLeft = boxLeft + 26;
        int drawTop = boxTop + 48;
        int drawRight = boxRight - 26;
        int drawBottom = boxBottom - 16;
        // Entity scale is the drawing height minus 24, clamped to 70..110.
        int entityScale = Math.max(70, Math.min(110, (drawBottom - drawTop) - 24));
        float lookX = layout.previewCenterX();
        float lookY = drawTop + 74.0F;
        int nameTagY = Math.max(boxTop + 24, drawTop - 12);
        int previewSkinWidgetY = previewSkinWidgetY(boxTop);
        int skinWidgetTagY = previewSkinWidgetY - Objects.requireNonNull(field_22793).field_2741 - 8;

        // Whenever the skin widget exists this path draws and returns, so the later paths run only
        // when no client instance was present at init.
        if (renderSkinWidgetPreview(context, layout, boxTop)) {
            drawPreviewNameTag(context, layout, skinWidgetTagY);
            return;
        }

        class_310 mc = class_310.method_1551();
        PreviewPlayerEntity entity = syncPreviewPlayer(mc);
        if (entity != null) {
            try {
                // Any throw here falls through to the renderer path instead of breaking the frame.
                class_490.method_2486(context, drawLeft, drawTop, drawRight, drawBottom, entityScale, lookX, lookY, 0.0f, entity);
                drawPreviewNameTag(context, layout, nameTagY);
                return;
            } catch (Throwable ignored) {
            }
        }

        if (renderConfiguredPlayerPreview(context, layout, boxTop, mc)) {
            drawPreviewNameTag(context, layout, nameTagY);
            return;
        }

        GuiTextCompat.drawCenteredTextWithShadow(
            context,
            field_22793,
            class_2561.method_43470("Preview model is available in-game"),
            layout.previewCenterX(),
            boxTop + 108,
            0xAAAAAA
        );
    }

    /**
     * Centres the tag on the preview column with a translucent box 3 px wider on each side and 2
     * px taller above and below the text.
     */
    private void drawPreviewNameTag(class_332 context, Layout layout, int y) {
        String name = resolvedPreviewNameTag();
        class_2561 nameTag = class_2561.method_43470(name);
        int textWidth = field_22793.method_27525(nameTag);
        int textX = layout.previewCenterX() - textWidth / 2;
        int boxTop = y - 2;
        int boxBottom = y + Objects.requireNonNull(field_22793).field_2741 + 2;
        context.method_25294(textX - 3, boxTop, textX + textWidth + 3, boxBottom, 0x70000000);
        GuiTextCompat.drawTextWithShadow(context, field_22793, nameTag, textX, y, 0xFFFFFFFF);
    }

    /**
     * Needs a local player because the render state is first filled from it; any throw clears both
     * renderers and sets previewRendererUnavailable, so this path is not tried again.
     */
    private boolean renderConfiguredPlayerPreview(class_332 context, Layout layout, int boxTop, class_310 mc) {
        if (mc == null || mc.field_1724 == null) {
            return false;
        }

        try {
            ensurePreviewRenderers(mc);
            class_1007 renderer = selectPreviewRenderer();
            if (renderer == null) {
                return false;
            }

            // The state is filled from the local player, then configurePreviewState overwrites
            // skin, names, pose and equipment so that player's own look does not appear.
            class_10055 state = renderer.method_62608();
            renderer.method_62604(mc.field_1724, state, 1.0f);
            configurePreviewState(state);

            int size = previewRenderSize(layout);
            int x = layout.previewCenterX() - size / 2;
            int y = boxTop + 52;
            renderPreviewRenderer(context, renderer, state, x, y, size);
            return true;
        } catch (Throwable ignored) {
            previewWideRenderer = null;
            previewSlimRenderer = null;
            previewRendererUnavailable = true;
            return false;
        }
    }

    /**
     * The widget is moved to the current layout position every frame before drawing, with fixed
     * zero mouse arguments.
     */
    private boolean renderSkinWidgetPreview(class_332 context, Layout layout, int boxTop) {
        if (previewSkinWidget == null) {
            return false;
        }

        int size = previewSkinSize(layout);
        int x = layout.previewCenterX() - size / 2;
        int y = previewSkinWidgetY(boxTop);
        previewSkinWidget.method_46421(x);
        previewSkinWidget.method_46419(y);
        previewSkinWidget.method_25394(context, 0, 0, 0.0f);
        return true;
    }

    /**
     * Moves to the bottom centre of the square at depth 100, scales by size / 2.125, then applies
     * the fixed pitch around a pivot and the yaw; the matrix push here is matched by the pop at
     * the end.
     */
    private void renderPreviewRenderer(class_332 context, class_1007 renderer, class_10055 state, int x, int y, int size) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(x + size / 2.0f, y + size, 100.0f);

        float scale = size / 2.125f;
        context.method_51448().method_22905(scale, scale, scale);
        context.method_51448().method_46416(0.0f, -0.0625f, 0.0f);

        // Fixed pitch and yaw give the model a three-quarter view.
        Quaternionf pitch = class_7833.field_40714.rotationDegrees(PREVIEW_PITCH_DEGREES);
        context.method_51448().method_49278(pitch, 0.0f, -1.0625f, 0.0f);
        context.method_51448().method_22907(class_7833.field_40716.rotationDegrees(PREVIEW_YAW_DEGREES));

        // Lighting is set from the same pitch before the model draw and restored by
        // class_308.method_24211 afterwards.
        context.method_51452();
        class_308.method_56819(pitch);
        context.method_64039(vertexConsumers -> renderer.method_4054(state, context.method_51448(), vertexConsumers, 15728880));
        context.method_51452();
        class_308.method_24211();

        context.method_51448().method_22909();
    }

    /**
     * Overwrites every value that method_62604 copied from the local player that would show that
     * player's state, so the preview uses only the default skin and this screen's name tag.
     */
    private void configurePreviewState(class_10055 state) {
        state.field_53520 = currentPreviewSkinTextures();

        class_2561 nameTag = previewNameTag();
        state.field_53525 = nameTag;
        state.field_53337 = nameTag;
        state.field_53464 = nameTag;

        state.field_53465 = class_4050.field_18076;
        state.field_53333 = false;
        state.field_53461 = false;
        state.field_53334 = false;
        state.field_53410 = false;
        state.field_53532 = false;
        state.field_53526 = null;
        state.field_53527 = null;
        state.field_55304 = class_572.class_573.field_3409;
        state.field_55306 = class_572.class_573.field_3409;
        state.field_55303 = class_1306.field_6183;
        state.field_53408 = class_1306.field_6183;
        state.field_53414 = false;
        state.field_53522 = false;
        state.field_53404 = 0.0f;
        state.field_53407 = 0;
        state.field_53541 = 0;
        // Four equipment slots of the state are set to the empty stack so no items are drawn.
        state.field_55309 = class_1799.field_8037;
        state.field_53418 = class_1799.field_8037;
        state.field_53419 = class_1799.field_8037;
        state.field_53420 = class_1799.field_8037;
        state.field_55307.method_65605();
        state.field_55305.method_65605();
        state.field_53467.method_65605();
        state.field_55317.method_65605();

        // Render every enabled skin layer, including hat, jacket, sleeves, and pants.
        state.field_53543 = true;
        state.field_53544 = true;
        state.field_53545 = true;
        state.field_53546 = true;
        state.field_53530 = true;
        state.field_53531 = true;
    }

    /**
     * Returns null without a client instance; renderSkinWidgetPreview then reports false and the
     * other preview paths are tried.
     */
    private class_8765 buildPreviewSkinWidget(Layout layout) {
        class_310 mc = class_310.method_1551();
        if (mc == null) {
            return null;
        }

        return new class_8765(previewSkinSize(layout), previewSkinSize(layout), mc.method_31974(), this::currentPreviewSkinTextures);
    }

    private class_8685 currentPreviewSkinTextures() {
        // The preview always uses the default skin and never falls back to the actual local player.
        return PREVIEW_SKIN;
    }

    /**
     * Clamped to 92..160: a right panel 176 wide and 200 tall gives min(132, 108) = 108.
     */
    private int previewSkinSize(Layout layout) {
        return Math.max(92, Math.min(160, Math.min(layout.rightWidth() - 44, layout.previewHeight() - 92)));
    }

    /**
     * Same idea for the renderer path, clamped to 106..172.
     */
    private int previewRenderSize(Layout layout) {
        return Math.max(106, Math.min(172, Math.min(layout.rightWidth() - 42, layout.previewHeight() - 110)));
    }

    private void ensurePreviewRenderers(class_310 mc) {
        // Does nothing once both renderers exist or after an earlier failure; otherwise both are
        // built from one context, the false flag giving the wide model and true the slim one.
        if (previewRendererUnavailable || mc == null || previewWideRenderer != null && previewSlimRenderer != null) {
            return;
        }

        try {
            class_5617.class_5618 context = resolveRendererContext(mc);
            if (context == null) {
                return;
            }

            previewWideRenderer = new class_1007(context, false);
            previewSlimRenderer = new class_1007(context, true);
        } catch (Throwable ignored) {
            previewWideRenderer = null;
            previewSlimRenderer = null;
            previewRendererUnavailable = true;
        }
    }

    /**
     * First looks for an existing context object held in a field of mc.method_1561() or its
     * superclasses; only if none is found does it build one by reflection around an equipment
     * loader.
     */
    private class_5617.class_5618 resolveRendererContext(class_310 mc) {
        if (mc == null) {
            return null;
        }

        Object dispatcherContext = findFieldValueByType(mc.method_1561(), class_5617.class_5618.class);
        if (dispatcherContext instanceof class_5617.class_5618 resolved) {
            return resolved;
        }

        class_10201 equipmentModelLoader = resolveEquipmentModelLoader(mc.method_1561());
        if (equipmentModelLoader == null) {
            return null;
        }

        return createPreviewRendererContext(mc, equipmentModelLoader);
    }

    private class_1007 selectPreviewRenderer() {
        // Picks the renderer built with true when the skin model equals
        // class_8685.class_7920.field_41122, otherwise the one built with false.
        boolean slimSkin = SkinTexturesCompat.model(currentPreviewSkinTextures()) == class_8685.class_7920.field_41122;
        return slimSkin ? previewSlimRenderer : previewWideRenderer;
    }

    /**
     * Tries each public constructor in the order reflection lists them; the first whose every
     * parameter can be filled and whose construction succeeds wins, and null is returned if none
     * does.
     */
    private class_5617.class_5618 createPreviewRendererContext(class_310 mc, class_10201 equipmentModelLoader) {
        for (Constructor<?> ctor : class_5617.class_5618.class.getConstructors()) {
            Object[] args = resolvePreviewRendererContextArgs(ctor.getParameterTypes(), mc, equipmentModelLoader);
            if (args == null) {
                continue;
            }

            try {
                Object context = ctor.newInstance(args);
                if (context instanceof class_5617.class_5618 resolvedContext) {
                    return resolvedContext;
                }
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Returns null as soon as any parameter cannot be matched, which makes the caller skip that
     * constructor.
     */
    private Object[] resolvePreviewRendererContextArgs(Class<?>[] parameterTypes, class_310 mc, class_10201 equipmentModelLoader) {
        Object[] args = new Object[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            Object argument = resolvePreviewRendererContextArg(parameterTypes[i], mc, equipmentModelLoader);
            if (argument == null) {
                return null;
            }
            args[i] = argument;
        }
        return args;
    }

    /**
     * Matches in a fixed order: the listed client objects by isInstance, then two getters looked
     * up by name, then any field of the client, then any field of mc.method_1561(); with a broad
     * parameter type the first listed match wins.
     */
    private Object resolvePreviewRendererContextArg(Class<?> parameterType, class_310 mc, class_10201 equipmentModelLoader) {
        Object[] directCandidates = {
            mc.method_1561(),
            mc.method_65386(),
            mc.method_61965(),
            mc.method_1541(),
            mc.method_1478(),
            mc.method_31974(),
            equipmentModelLoader,
            field_22793
        };
        for (Object candidate : directCandidates) {
            if (candidate != null && parameterType.isInstance(candidate)) {
                return candidate;
            }
        }

        Object atlasManager = invokeNamedGetter(mc, "getAtlasManager", parameterType);
        if (atlasManager != null) {
            return atlasManager;
        }

        Object playerSkinCache = invokeNamedGetter(mc, "getPlayerSkinCache", parameterType);
        if (playerSkinCache != null) {
            return playerSkinCache;
        }

        Object clientFieldMatch = findFieldValueByType(mc, parameterType);
        if (clientFieldMatch != null) {
            return clientFieldMatch;
        }

        return findFieldValueByType(mc.method_1561(), parameterType);
    }

    /**
     * Looks up a public no-argument method by exact name; a missing method, a throw, a null result
     * or a wrong type all yield null.
     */
    private Object invokeNamedGetter(Object target, String methodName, Class<?> expectedType) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            Object value = method.invoke(target);
            return value != null && expectedType.isInstance(value) ? value : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Walks from the runtime class up through every superclass and returns the first non-null
     * field value of a matching type; a failure while reading one class is ignored and the search
     * moves to its superclass.
     */
    private Object findFieldValueByType(Object target, Class<?> expectedType) {
        if (target == null) {
            return null;
        }

        for (Class<?> current = target.getClass(); current != null; current = current.getSuperclass()) {
            try {
                for (Field field : current.getDeclaredFields()) {
                    if (expectedType.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        Object value = field.get(target);
                        if (value != null && expectedType.isInstance(value)) {
                            return value;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Unlike findFieldValueByType, this scans only the fields declared on the dispatcher's own
     * class, not its superclasses.
     */
    private class_10201 resolveEquipmentModelLoader(class_898 dispatcher) {
        if (dispatcher == null) {
            return null;
        }

        try {
            for (Field field : dispatcher.getClass().getDeclaredFields()) {
                if (class_10201.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    Object value = field.get(dispatcher);
                    if (value instanceof class_10201 loader) {
                        return loader;
                    }
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private PreviewPlayerEntity syncPreviewPlayer(class_310 mc) {
        if (mc == null || mc.field_1687 == null) {
            previewPlayer = null;
            previewWorldRef = null;
            return null;
        }

        // The entity is reused across frames and rebuilt only when the world instance changes;
        // without a world both cached values are dropped.
        if (previewPlayer == null || previewWorldRef != mc.field_1687) {
            previewPlayer = new PreviewPlayerEntity(mc.field_1687, previewGameProfile());
            previewWorldRef = mc.field_1687;
        }

        if (mc.field_1724 != null) {
            try {
                // Copies from the local player when possible, ignoring failures; the calls after
                // it reset position, rotation and pose every frame, so the copied placement does
                // not carry through.
                previewPlayer.method_5878(mc.field_1724);
            } catch (Throwable ignored) {
            }
        }

        previewPlayer.setPreviewSkinTextures(currentPreviewSkinTextures());
        previewPlayer.method_5665(previewNameTag());
        previewPlayer.method_5880(true);
        previewPlayer.method_5808(0.0, 0.0, 0.0, 180.0f, 0.0f);
        previewPlayer.method_5814(0.0, 0.0, 0.0);
        previewPlayer.method_18380(class_4050.field_18076);
        previewPlayer.method_24830(true);
        previewPlayer.method_5648(false);
        previewPlayer.method_18382();
        // field_6012 follows the local player's value when there is one, otherwise keeps its own.
        previewPlayer.field_6012 = mc.field_1724 != null ? mc.field_1724.field_6012 : previewPlayer.field_6012;
        // Every yaw value is set to 180 and pitch to 0 so the model faces the same way each frame.
        previewPlayer.method_36456(180.0f);
        previewPlayer.method_36457(0.0f);
        previewPlayer.method_5636(180.0f);
        previewPlayer.field_6220 = 180.0f;
        previewPlayer.method_5847(180.0f);
        previewPlayer.field_6259 = 180.0f;
        return previewPlayer;
    }

    private GameProfile previewGameProfile() {
        return new GameProfile(PREVIEW_UUID, PREVIEW_NAME_TAG);
    }

    private class_2561 previewNameTag() {
        return class_2561.method_43470(resolvedPreviewNameTag());
    }

    /**
     * Reads the name field, or initialName before the fields exist, strips formatting codes, and
     * falls back to "Username" when nothing is left.
     */
    private void refreshPreviewNameTag() {
        String source = nameField != null ? nameField.method_1882() : initialName;
        String value = stripPreviewFormatting(source);
        previewNameTagText = value.isEmpty() ? PREVIEW_NAME_TAG : value;
    }

    private int previewSkinWidgetY(int boxTop) {
        return boxTop + 58;
    }

    /**
     * Falls back to "Username" again in case the stored text is blank after trimming.
     */
    private String resolvedPreviewNameTag() {
        String value = safe(previewNameTagText);
        return value.isEmpty() ? PREVIEW_NAME_TAG : value;
    }

    /**
     * Removes Unicode format characters, a section sign with the character after it, an ampersand
     * with a legacy code character, and an ampersand-hash with six hex digits, then trims.
     * Example: "&aHi§l &#FF00FFx" becomes "Hi x".
     */
    private static String stripPreviewFormatting(String value) {
        String input = safe(value);
        if (input.isEmpty()) {
            return "";
        }

        StringBuilder out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.getType(c) == Character.FORMAT) {
                continue;
            }

            // A section sign as the very last character has nothing to pair with and is kept.
            if (c == '\u00a7' && i + 1 < input.length()) {
                i++;
                continue;
            }

            if (c == '&' && i + 1 < input.length()) {
                char code = Character.toLowerCase(input.charAt(i + 1));
                if (isLegacyFormatCode(code)) {
                    i++;
                    continue;
                }

                // The i + 7 bound guarantees that isHex6 can read positions i + 2 through i + 7;
                // the skip of 7 plus the loop increment leaves the scan just past the sixth hex
                // digit.
                if (code == '#' && i + 7 < input.length() && isHex6(input, i + 2)) {
                    i += 7;
                    continue;
                }
            }

            out.append(c);
        }
        return out.toString().trim();
    }

    /**
     * Accepts 0-9, a-f, k-o and r; the caller lowercases first, so uppercase codes are stripped
     * too.
     */
    private static boolean isLegacyFormatCode(char code) {
        return (code >= '0' && code <= '9')
            || (code >= 'a' && code <= 'f')
            || code == 'k'
            || code == 'l'
            || code == 'm'
            || code == 'n'
            || code == 'o'
            || code == 'r';
    }

    /**
     * Reads exactly six characters from startIndex without its own bounds check, so callers must
     * ensure they exist; either hex case is accepted.
     */
    private static boolean isHex6(String value, int startIndex) {
        for (int i = 0; i < 6; i++) {
            char c = value.charAt(startIndex + i);
            boolean ok = (c >= '0' && c <= '9')
                || (c >= 'a' && c <= 'f')
                || (c >= 'A' && c <= 'F');
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Goes through closeToParent so any open dropdown is closed before the screen changes.
     */
    @Override
    public void method_25419() {
        closeToParent();
    }

    private void loadInitialState() {
        // With no id, or no stored profile for it, every field keeps its declared default: empty
        // strings, indices 0 and showIcon true.
        if (profileId == null) return;
        NSCProfile p = NSCProfileStore.find(profileId);
        if (p == null) return;

        preservedSlot = p.slot;
        showIcon = p.showIcon;
        // Stored strings are turned into indices by matching normalized values, and anything
        // unknown maps to index 0.
        tierIndex = indexOfTier(p.tier);
        modeIndex = indexOfMode(p.mode);
        taggerStyleIndex = indexOfTaggerStyle(p.tierTaggerStyle);
        iconStyleIndex = indexOfIconStyle(p.iconStyle);
        tierColorStyleIndex = indexOfTierColorStyle(p.tierColorStyle);
        dividerStyleIndex = indexOfDividerStyle(p.dividerStyle);

        initialSaveName = safe(p.saveName);
        initialName = safe(p.nameUsername);
        initialSkin = safe(p.skinUsername);

        initialTrimPatternId = safe(p.trimPatternId);
        initialTrimMaterialId = safe(p.trimMaterialId);
    }

    /**
     * Builds each list as the null "Disabled" entry, then the fallback ids, then the ids from the
     * world registries when a world exists; the LinkedHashSet drops duplicates while keeping first
     * positions, and a registry failure leaves only the fallbacks.
     */
    private void populateTrimChoices() {
        trimPatternOptions.clear();
        trimMaterialOptions.clear();
        trimPatternOptions.add(null);
        trimMaterialOptions.add(null);

        LinkedHashSet<class_2960> patterns = new LinkedHashSet<>();
        LinkedHashSet<class_2960> materials = new LinkedHashSet<>();

        addFallbackIds(patterns, FALLBACK_TRIM_PATTERNS);
        addFallbackIds(materials, FALLBACK_TRIM_MATERIALS);

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 != null) {
            try {
                patterns.addAll(mc.field_1687.method_30349().method_30530(class_7924.field_42082).method_10235());
                materials.addAll(mc.field_1687.method_30349().method_30530(class_7924.field_42083).method_10235());
            } catch (Throwable ignored) {
            }
        }

        trimPatternOptions.addAll(patterns);
        trimMaterialOptions.addAll(materials);
    }

    /**
     * Strings that method_12829 cannot parse are skipped.
     */
    private void addFallbackIds(LinkedHashSet<class_2960> output, String[] ids) {
        for (String raw : ids) {
            class_2960 id = class_2960.method_12829(raw);
            if (id != null) {
                output.add(id);
            }
        }
    }

    private void buildSelector(int x, int y, int totalWidth,
                               String label,
                               Consumer<class_4185> centerConsumer,
                               Supplier<List<DropdownOption>> optionsSupplier,
                               IntSupplier selectedIndexSupplier) {
        // Label width is the text width plus 14, clamped to 44..56; the dropdown button takes the
        // rest after a 4 px gap, so a 255 px selector with a 44 px label leaves 207.
        int labelWidth = Math.min(56, Math.max(44, field_22793.method_1727(label) + 14));
        int innerGap = 4;
        int centerWidth = totalWidth - labelWidth - innerGap;

        class_4185 labelButton = method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> {
        }).method_46434(x, y, labelWidth, FORM_FIELD_HEIGHT).method_46431());
        // The label button has an empty action and is made inactive, so it only shows text.
        labelButton.field_22763 = false;

        // The dropdown keeps suppliers rather than lists, so options and the selected index are
        // read fresh each time it opens.
        SelectorDropdown dropdown = new SelectorDropdown(optionsSupplier, selectedIndexSupplier);
        class_4185 center = method_37063(class_4185.method_46430(class_2561.method_43473(), b -> toggleDropdown(dropdown))
            .method_46434(x + labelWidth + innerGap, y, centerWidth, FORM_FIELD_HEIGHT).method_46431());
        // The anchor is set after the button is built because the button's own action needs this
        // dropdown object.
        dropdown.setAnchor(center);
        centerConsumer.accept(center);
    }

    /**
     * Clicking the anchor of the open dropdown closes it; clicking another selector swaps to that
     * one.
     */
    private void toggleDropdown(SelectorDropdown dropdown) {
        if (activeDropdown == dropdown) {
            closeDropdown();
            return;
        }
        openDropdown(dropdown);
    }

    private void openDropdown(SelectorDropdown dropdown) {
        // Any other open dropdown is closed first so only one panel exists at a time.
        closeDropdown();

        class_4185 anchor = dropdown.anchor();
        if (anchor == null || field_22787 == null) {
            return;
        }

        List<DropdownOption> options = dropdown.options();
        if (options.isEmpty()) {
            return;
        }

        // Chooses below or above the anchor by available room. With 19 options (144 px wanted), a
        // 300 px screen, belowY 172, anchor y 150 and minY 40: below has 104, above has 108, so it
        // opens above at 108 px high, y 40, showing 5 rows.
        int unclampedHeight = Math.min(DROPDOWN_MAX_VISIBLE_ROWS, options.size()) * DROPDOWN_ROW_HEIGHT + 4;
        int minY = subtitleY() + Objects.requireNonNull(field_22793).field_2741 + 8;
        int belowY = anchor.method_55443() + DROPDOWN_GAP;
        int belowSpace = Math.max(DROPDOWN_ROW_HEIGHT + 4, field_22790 - belowY - 24);
        int aboveSpace = Math.max(DROPDOWN_ROW_HEIGHT + 4, anchor.method_46427() - DROPDOWN_GAP - minY);
        int menuHeight = Math.min(unclampedHeight, Math.max(belowSpace, aboveSpace));
        boolean openAbove = belowSpace < unclampedHeight && aboveSpace > belowSpace;
        int menuY = openAbove ? anchor.method_46427() - DROPDOWN_GAP - menuHeight : belowY;
        // The final y is clamped between the header and 24 px above the bottom edge.
        menuY = Math.max(minY, Math.min(menuY, field_22790 - menuHeight - 24));

        activeDropdown = dropdown;
        activeDropdownPanel = new DropdownPanel(anchor.method_46426(), menuY, anchor.method_25368(), menuHeight, options, dropdown.selectedIndex());
        // Inputs are disabled and unfocused before the row buttons are added, which keeps typing
        // and clicks from reaching the form behind the panel.
        setSelectorInputsActive(false);
        clearFocusedInputs();
        refreshDropdownWidgets();
    }

    private void closeDropdown() {
        // Removes the widgets before nulling the panel, then re-enables every input.
        clearDropdownWidgets();
        activeDropdownPanel = null;
        activeDropdown = null;
        setSelectorInputsActive(true);
    }

    /**
     * Flips field_22763 on every stored input; fields that are still null before init are skipped.
     */
    private void setSelectorInputsActive(boolean active) {
        setTextFieldActive(saveNameField, active);
        setTextFieldActive(nameField, active);
        setTextFieldActive(skinField, active);
        setButtonActive(tierButton, active);
        setButtonActive(modeButton, active);
        setButtonActive(taggerStyleButton, active);
        setButtonActive(iconStyleButton, active);
        setButtonActive(tierColorStyleButton, active);
        setButtonActive(dividerStyleButton, active);
        setButtonActive(trimPatternButton, active);
        setButtonActive(trimMaterialButton, active);
        setButtonActive(showIconButton, active);
        setButtonActive(previewRefreshButton, active);
        setButtonActive(applyNowButton, active);
        setButtonActive(saveButton, active);
        setButtonActive(backButton, active);
    }

    private void setButtonActive(class_4185 button, boolean active) {
        if (button != null) {
            button.field_22763 = active;
        }
    }

    private void setTextFieldActive(class_342 field, boolean active) {
        if (field != null) {
            field.field_22763 = active;
        }
    }

    private void clearFocusedInputs() {
        if (saveNameField != null) {
            saveNameField.method_25365(false);
        }
        if (nameField != null) {
            nameField.method_25365(false);
        }
        if (skinField != null) {
            skinField.method_25365(false);
        }
        // Clearing the screen's focused element as well as each field's focus flag keeps typed
        // characters from reaching a field.
        method_25395(null);
    }

    private void refreshDropdownWidgets() {
        // Always rebuilds from scratch: the old widgets are removed, then a background and one
        // button per visible row are added.
        clearDropdownWidgets();
        if (activeDropdownPanel == null) {
            return;
        }

        activeDropdownBackground = method_37063(new DropdownBackgroundWidget(activeDropdownPanel));
        activeDropdownBackground.field_22763 = false;

        // Rows are 2 px narrower than the panel for the border, and 4 px more when a scrollbar is
        // shown.
        int buttonWidth = activeDropdownPanel.width - 2 - (activeDropdownPanel.hasScroll() ? 4 : 0);
        int buttonX = activeDropdownPanel.x + 1;
        int listTop = activeDropdownPanel.y + 2;
        for (int row = 0; row < activeDropdownPanel.visibleRowCount(); row++) {
            DropdownOption option = activeDropdownPanel.visibleOption(row);
            if (option == null) {
                break;
            }
            // The absolute option index is the scroll offset plus the row, so offset 3 and row 2
            // refer to option 5; the selected one gets a "> " prefix.
            int optionIndex = activeDropdownPanel.scrollOffset + row;
            class_2561 label = optionIndex == activeDropdownPanel.selectedIndex
                ? class_2561.method_43470("> ").method_10852(option.label().method_27661())
                : option.label().method_27661();

            class_4185 button = method_37063(class_4185.method_46430(label, b -> {
                    // Runs the option's setter and label refresh, then closes the panel.
                    option.onSelect().run();
                    closeDropdown();
                }).method_46434(buttonX, listTop + row * DROPDOWN_ROW_HEIGHT, buttonWidth, DROPDOWN_ROW_HEIGHT).method_46431());
            activeDropdownButtons.add(button);
        }
    }

    private void clearDropdownWidgets() {
        if (activeDropdownBackground != null) {
            method_37066(activeDropdownBackground);
            activeDropdownBackground = null;
        }
        for (class_4185 button : activeDropdownButtons) {
            method_37066(button);
        }
        activeDropdownButtons.clear();
    }

    /**
     * Tier options show the raw TierVisuals strings; the other lists pass their values through
     * display name mappers.
     */
    private List<DropdownOption> tierDropdownOptions() {
        return buildStringOptions(TierVisuals.TIERS,
            tier -> tier,
            index -> tierIndex = index);
    }

    private List<DropdownOption> modeDropdownOptions() {
        return buildStringOptions(TierVisuals.MODES,
            this::displayModeName,
            index -> modeIndex = index);
    }

    private List<DropdownOption> taggerStyleDropdownOptions() {
        return buildStringOptions(TierVisuals.TAGGER_STYLES,
            this::displayTaggerStyleName,
            index -> taggerStyleIndex = index);
    }

    private List<DropdownOption> iconStyleDropdownOptions() {
        return buildStringOptions(TierVisuals.ICON_STYLES,
            this::displayIconStyleName,
            index -> iconStyleIndex = index);
    }

    private List<DropdownOption> tierColorStyleDropdownOptions() {
        return buildStringOptions(TierVisuals.TIER_COLOR_STYLES,
            this::displayTierColorStyleName,
            index -> tierColorStyleIndex = index);
    }

    private List<DropdownOption> dividerStyleDropdownOptions() {
        return buildStringOptions(TierVisuals.DIVIDER_STYLES,
            this::displayDividerStyleName,
            index -> dividerStyleIndex = index);
    }

    private List<DropdownOption> trimPatternDropdownOptions() {
        return buildIdentifierOptions(trimPatternOptions, index -> trimPatternIndex = index);
    }

    private List<DropdownOption> trimMaterialDropdownOptions() {
        return buildIdentifierOptions(trimMaterialOptions, index -> trimMaterialIndex = index);
    }

    /**
     * Each option captures its own index; choosing it stores that index through the setter and
     * relabels every selector.
     */
    private List<DropdownOption> buildStringOptions(String[] values,
                                                    Function<String, String> labelMapper,
                                                    IntConsumer setter) {
        List<DropdownOption> options = new ArrayList<>(values.length);
        for (int i = 0; i < values.length; i++) {
            int index = i;
            options.add(new DropdownOption(class_2561.method_43470(labelMapper.apply(values[i])), () -> {
                setter.accept(index);
                updateSelectorLabels();
            }));
        }
        return options;
    }

    /**
     * Labels come from displayTrimChoice, so the leading null entry reads "Disabled".
     */
    private List<DropdownOption> buildIdentifierOptions(List<class_2960> values, IntConsumer setter) {
        List<DropdownOption> options = new ArrayList<>(values.size());
        for (int i = 0; i < values.size(); i++) {
            int index = i;
            options.add(new DropdownOption(class_2561.method_43470(displayTrimChoice(values.get(i))), () -> {
                setter.accept(index);
                updateSelectorLabels();
            }));
        }
        return options;
    }

    /**
     * Tier shows the raw TIERS entry at tierIndex; the other selectors show the display name of
     * their normalized selected value.
     */
    private void updateSelectorLabels() {
        if (tierButton != null) {
            tierButton.method_25355(dropdownMessage(TierVisuals.TIERS[tierIndex]));
        }
        if (modeButton != null) {
            modeButton.method_25355(dropdownMessage(displayModeName(selectedMode())));
        }
        if (taggerStyleButton != null) {
            taggerStyleButton.method_25355(dropdownMessage(displayTaggerStyleName(selectedTaggerStyle())));
        }
        if (iconStyleButton != null) {
            iconStyleButton.method_25355(dropdownMessage(displayIconStyleName(selectedIconStyle())));
        }
        if (tierColorStyleButton != null) {
            tierColorStyleButton.method_25355(dropdownMessage(displayTierColorStyleName(selectedTierColorStyle())));
        }
        if (dividerStyleButton != null) {
            dividerStyleButton.method_25355(dropdownMessage(displayDividerStyleName(selectedDividerStyle())));
        }
        if (trimPatternButton != null) {
            trimPatternButton.method_25355(dropdownMessage(displayTrimChoice(selectedTrimPattern())));
        }
        if (trimMaterialButton != null) {
            trimMaterialButton.method_25355(dropdownMessage(displayTrimChoice(selectedTrimMaterial())));
        }
        if (showIconButton != null) {
            showIconButton.method_25355(class_2561.method_43470("Show Icon: " + (showIcon ? "ON" : "OFF")));
        }
    }

    /**
     * Pushes name, trim and skin to the nearest player at once, without waiting for the debounce,
     * and passes an extra true to applySkinToTarget; the signatures are then recorded so the next
     * tick does not push the same values again.
     */
    private void applyNow() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return;
        }

        UUID target = NSCCommandRunner.nearestTargetUuid(mc);
        if (target == null) {
            return;
        }
        // Switching target here clears the old target's overrides, the same as the tick does.
        if (liveTargetUuid != null && !liveTargetUuid.equals(target)) {
            OverrideStore.clearNameOverride(liveTargetUuid);
            OverrideStore.clearSkinOverride(liveTargetUuid);
            OverrideStore.clearTrimOverride(liveTargetUuid);
        }
        liveTargetUuid = target;
        applyNameTo(target);
        NSCCommandRunner.applyTrimToTarget(target, selectedTrimMaterialId(), selectedTrimPatternId());
        NSCCommandRunner.applySkinToTarget(mc, target, safe(skinField.method_1882()), true);
        lastAppliedNameSignature = currentNameSignature();
        lastAppliedTrimSignature = currentTrimSignature();
        lastAppliedSkinInput = safe(skinField.method_1882());
    }

    private void applyNameTo(UUID target) {
        NSCCommandRunner.applyNameToTarget(
            target,
            currentNameText(),
            selectedTier(),
            selectedMode(),
            selectedTaggerStyle(),
            selectedIconStyle(),
            selectedTierColorStyle(),
            selectedDividerStyle(),
            showIcon
        );
    }

    /**
     * Stores trimmed text, normalized selections and the kept slot; the literal true fills one
     * constructor argument that this form has no control for.
     */
    private void saveAndExit() {
        NSCProfile out = new NSCProfile(
            profileId,
            safe(saveNameField.method_1882()),
            safe(nameField.method_1882()),
            safe(skinField.method_1882()),
            selectedTier(),
            selectedMode(),
            showIcon,
            true,
            selectedTaggerStyle(),
            selectedIconStyle(),
            selectedTierColorStyle(),
            selectedDividerStyle(),
            selectedTrimMaterialId(),
            selectedTrimPatternId(),
            preservedSlot
        );

        if (profileId == null) {
            NSCProfileStore.add(out);
        } else {
            NSCProfileStore.update(out);
        }
        closeToParent();
    }

    private void closeToParent() {
        closeDropdown();
        // Closes the dropdown first so its widgets and the disabled inputs are restored before the
        // screen changes.
        class_310.method_1551().method_1507(parent != null ? parent : new ProfilesScreen());
    }

    /**
     * Each getter clamps its index to the array and returns the normalized value, so a stored
     * index past the array end reads the last entry.
     */
    private String selectedTier() { return TierVisuals.normalizedTier(TierVisuals.TIERS[clampedIndex(tierIndex, TierVisuals.TIERS.length)]); }
    private String selectedMode() { return TierVisuals.normalizedMode(TierVisuals.MODES[clampedIndex(modeIndex, TierVisuals.MODES.length)]); }
    private String selectedTaggerStyle() { return TierVisuals.normalizedTierTaggerStyle(TierVisuals.TAGGER_STYLES[clampedIndex(taggerStyleIndex, TierVisuals.TAGGER_STYLES.length)]); }
    private String selectedIconStyle() { return TierVisuals.normalizedIconStyle(TierVisuals.ICON_STYLES[clampedIndex(iconStyleIndex, TierVisuals.ICON_STYLES.length)]); }
    private String selectedTierColorStyle() { return TierVisuals.normalizedTierColorStyle(TierVisuals.TIER_COLOR_STYLES[clampedIndex(tierColorStyleIndex, TierVisuals.TIER_COLOR_STYLES.length)]); }
    private String selectedDividerStyle() { return TierVisuals.normalizedDividerStyle(TierVisuals.DIVIDER_STYLES[clampedIndex(dividerStyleIndex, TierVisuals.DIVIDER_STYLES.length)]); }

    /**
     * May return null, which is the "Disabled" choice at index 0.
     */
    private class_2960 selectedTrimPattern() {
        return trimPatternOptions.get(clampedIndex(trimPatternIndex, trimPatternOptions.size()));
    }

    private class_2960 selectedTrimMaterial() {
        return trimMaterialOptions.get(clampedIndex(trimMaterialIndex, trimMaterialOptions.size()));
    }

    /**
     * Null becomes the empty string, which indexOfOptionalIdentifier maps back to index 0.
     */
    private String selectedTrimPatternId() {
        class_2960 id = selectedTrimPattern();
        return id == null ? "" : id.toString();
    }

    private String selectedTrimMaterialId() {
        class_2960 id = selectedTrimMaterial();
        return id == null ? "" : id.toString();
    }

    /**
     * Compares normalized forms on both sides; an empty normalized value or no match gives index
     * 0. Tier and mode check for empty first, while the style lookups below do not.
     */
    private int indexOfTier(String tier) {
        String normalized = TierVisuals.normalizedTier(tier);
        if (normalized.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < TierVisuals.TIERS.length; i++) {
            if (normalized.equals(TierVisuals.normalizedTier(TierVisuals.TIERS[i]))) {
                return i;
            }
        }
        return 0;
    }

    private int indexOfMode(String mode) {
        String normalized = TierVisuals.normalizedMode(mode);
        if (normalized.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < TierVisuals.MODES.length; i++) {
            if (normalized.equals(TierVisuals.normalizedMode(TierVisuals.MODES[i]))) {
                return i;
            }
        }
        return 0;
    }

    private int indexOfTaggerStyle(String style) {
        String normalized = TierVisuals.normalizedTierTaggerStyle(style);
        for (int i = 0; i < TierVisuals.TAGGER_STYLES.length; i++) {
            if (normalized.equals(TierVisuals.normalizedTierTaggerStyle(TierVisuals.TAGGER_STYLES[i]))) {
                return i;
            }
        }
        return 0;
    }

    private int indexOfIconStyle(String style) {
        String normalized = TierVisuals.normalizedIconStyle(style);
        for (int i = 0; i < TierVisuals.ICON_STYLES.length; i++) {
            if (normalized.equals(TierVisuals.normalizedIconStyle(TierVisuals.ICON_STYLES[i]))) {
                return i;
            }
        }
        return 0;
    }

    private int indexOfTierColorStyle(String style) {
        String normalized = TierVisuals.normalizedTierColorStyle(style);
        for (int i = 0; i < TierVisuals.TIER_COLOR_STYLES.length; i++) {
            if (normalized.equals(TierVisuals.normalizedTierColorStyle(TierVisuals.TIER_COLOR_STYLES[i]))) {
                return i;
            }
        }
        return 0;
    }

    private int indexOfDividerStyle(String style) {
        String normalized = TierVisuals.normalizedDividerStyle(style);
        for (int i = 0; i < TierVisuals.DIVIDER_STYLES.length; i++) {
            if (normalized.equals(TierVisuals.normalizedDividerStyle(TierVisuals.DIVIDER_STYLES[i]))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The stored text is normalized first, so "Coast" matches "minecraft:coast"; blank,
     * unparseable or unknown ids all give index 0, meaning Disabled.
     */
    private int indexOfOptionalIdentifier(List<class_2960> options, String raw) {
        class_2960 selected = normalizedIdentifier(raw);
        if (selected == null) {
            return 0;
        }
        for (int i = 0; i < options.size(); i++) {
            if (selected.equals(options.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Joins the name text with every name setting, such as "Steve|...|true"; a change in any part
     * produces a different string and triggers a reapply.
     */
    private String currentNameSignature() {
        return String.join(
            "|",
            currentNameText(),
            selectedTier(),
            selectedMode(),
            selectedTaggerStyle(),
            selectedIconStyle(),
            selectedTierColorStyle(),
            selectedDividerStyle(),
            Boolean.toString(showIcon)
        );
    }

    /**
     * Material then pattern id; with both disabled the signature is just "|".
     */
    private String currentTrimSignature() {
        return selectedTrimMaterialId() + "|" + selectedTrimPatternId();
    }

    /**
     * True only after method_25426 has created all three fields.
     */
    private boolean hasInitializedInputs() {
        return nameField != null && skinField != null && saveNameField != null;
    }

    private class_2561 dropdownMessage(String value) {
        return class_2561.method_43470(value);
    }

    /**
     * Falls back to initialName before the fields exist.
     */
    private String currentNameText() {
        return nameField != null ? safe(nameField.method_1882()) : initialName;
    }

    private String displayModeName(String modeKey) {
        // Known mode keys get fixed labels, the empty key reads "None", and anything else goes
        // through titleCase.
        return switch (modeKey) {
            case "uhc" -> "UHC";
            case "smp" -> "SMP";
            case "dia_crystal" -> "Dia Crystal";
            case "dia_smp" -> "Dia SMP";
            case "og_vanilla" -> "OG Vanilla";
            case "" -> "None";
            default -> titleCase(modeKey);
        };
    }

    private String displayTaggerStyleName(String styleKey) {
        return "pvptiers".equals(TierVisuals.normalizedTierTaggerStyle(styleKey)) ? "PvPTiers" : "Uku";
    }

    private String displayIconStyleName(String iconStyle) {
        return switch (TierVisuals.normalizedIconStyle(iconStyle)) {
            case "pvptiers" -> "PvPTiers";
            case "mctiers" -> "MCTiers";
            default -> "Classic";
        };
    }

    private String displayTierColorStyleName(String colorStyle) {
        return switch (TierVisuals.normalizedTierColorStyle(colorStyle)) {
            case "pvptiers" -> "PvPTiers";
            case "mcpvpclub" -> "McPvP";
            default -> "Uku";
        };
    }

    private String displayDividerStyleName(String dividerStyle) {
        return "mcpvpclub".equals(TierVisuals.normalizedDividerStyle(dividerStyle)) ? "McPvP" : "Tagger";
    }

    /**
     * Shows only the path part of the id, so "minecraft:wayfinder" reads "Wayfinder".
     */
    private String displayTrimChoice(class_2960 id) {
        return id == null ? "Disabled" : titleCase(id.method_12832());
    }

    /**
     * Lowercases, returns null for blank input, and adds the "minecraft:" namespace when none is
     * given; method_12829 may still return null for text it cannot parse.
     */
    private static class_2960 normalizedIdentifier(String raw) {
        String value = safe(raw).toLowerCase(Locale.ROOT);
        if (value.isEmpty()) {
            return null;
        }
        return class_2960.method_12829(value.contains(":") ? value : "minecraft:" + value);
    }

    /**
     * Splits on hyphens and underscores, capitalizes the first letter of each non-empty part and
     * leaves the rest as typed: "dia-crystal" becomes "Dia Crystal"; input with no letters or
     * digits gives "None".
     */
    private static String titleCase(String raw) {
        String[] parts = safe(raw).replace('-', '_').split("_");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (!out.isEmpty()) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                out.append(part.substring(1));
            }
        }
        return out.isEmpty() ? "None" : out.toString();
    }

    /**
     * Screens narrower than 520 use tighter padding and gaps. Example at 854x480 with font height
     * 9: previewTop 42, formTop 56, right panel 260 wide at x 574, fields 522 wide at x 20, halves
     * 255, preview height 348, preview centre x 704.
     */
    private Layout layout() {
        int sidePadding = field_22789 < 520 ? 8 : 20;
        int panelGap = field_22789 < 520 ? 18 : 32;
        int gap = field_22789 < 520 ? 8 : 12;
        int headerBottom = subtitleY() + Objects.requireNonNull(field_22793).field_2741;
        int previewTop = headerBottom + (field_22790 < 300 ? 6 : 10);
        int formTop = headerBottom + 24;

        int availableWidth = Math.max(240, field_22789 - sidePadding * 2);
        int minRightWidth = field_22789 < 520 ? 140 : 170;
        int maxRightWidth = field_22789 < 520 ? 176 : 260;
        int rightWidth = Math.min(maxRightWidth, Math.max(minRightWidth, availableWidth / 3));
        int minFieldWidth = field_22789 < 520 ? 220 : 300;
        int fieldWidth = availableWidth - rightWidth - panelGap;
        // When the form would be too narrow, the right panel gives up width but stays at least
        // minRightWidth.
        if (fieldWidth < minFieldWidth) {
            rightWidth = Math.max(minRightWidth, availableWidth - minFieldWidth - panelGap);
            fieldWidth = availableWidth - rightWidth - panelGap;
        }
        fieldWidth = Math.max(190, fieldWidth);

        int leftX = sidePadding;
        int rightX = leftX + fieldWidth + panelGap;
        int maxRightX = field_22789 - sidePadding;
        // The right panel is then cut back to fit before the right padding, but never below 120.
        if (rightX + rightWidth > maxRightX) {
            rightWidth = Math.max(120, maxRightX - rightX);
        }

        int halfWidth = (fieldWidth - gap) / 2;
        int previewHeight = Math.max(130, field_22790 - previewTop - 90);
        int previewCenterX = rightX + rightWidth / 2;

        return new Layout(leftX, fieldWidth, gap, halfWidth, rightX, rightWidth, previewTop, previewHeight, previewCenterX, formTop);
    }

    /**
     * Returns 0 for an empty array; otherwise pins into range, so (9, 5) gives 4 and (-1, 5) gives
     * 0.
     */
    private static int clampedIndex(int value, int size) {
        if (size <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(value, size - 1));
    }

    /**
     * Null becomes the empty string; anything else is trimmed.
     */
    private static String safe(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * One instance per selector; toggleDropdown compares these objects by identity to decide
     * whether a click should close or swap.
     */
    private final class SelectorDropdown {
        private final Supplier<List<DropdownOption>> optionsSupplier;
        private final IntSupplier selectedIndexSupplier;
        private class_4185 anchor;

        private SelectorDropdown(Supplier<List<DropdownOption>> optionsSupplier, IntSupplier selectedIndexSupplier) {
            this.optionsSupplier = optionsSupplier;
            this.selectedIndexSupplier = selectedIndexSupplier;
        }

        private List<DropdownOption> options() {
            return optionsSupplier.get();
        }

        private int selectedIndex() {
            return selectedIndexSupplier.getAsInt();
        }

        private class_4185 anchor() {
            return anchor;
        }

        private void setAnchor(class_4185 anchor) {
            this.anchor = anchor;
        }
    }

    /**
     * Added to the screen as an inactive widget so the open panel is drawn during the widget pass;
     * its draw delegates to renderDropdownPanel and it adds nothing to narration.
     */
    private final class DropdownBackgroundWidget extends class_339 {
        private DropdownPanel panel;

        private DropdownBackgroundWidget(DropdownPanel panel) {
            super(panel.x, panel.y, panel.width, panel.height, class_2561.method_43473());
            this.panel = panel;
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            renderDropdownPanel(context, mouseX, mouseY);
        }

        @Override
        protected void method_47399(class_6382 builder) {
        }
    }

    /**
     * Preview-only entity whose skin getter returns the stored textures, whose four listed
     * equipment slots always return the empty stack, and whose method_7348 returns true for every
     * model part.
     */
    private final class PreviewPlayerEntity extends class_745 {
        private class_8685 skinTextures = PREVIEW_SKIN;

        private PreviewPlayerEntity(class_638 world, GameProfile profile) {
            super(world, profile);
        }

        private void setPreviewSkinTextures(class_8685 skinTextures) {
            // Null falls back to PREVIEW_SKIN, so the getter never returns null.
            this.skinTextures = skinTextures != null ? skinTextures : PREVIEW_SKIN;
        }

        @Override
        public class_8685 method_52814() {
            return skinTextures;
        }

        @Override
        public class_1799 method_6118(class_1304 slot) {
            return switch (slot) {
                case field_6169, field_6174, field_6172, field_6166 -> class_1799.field_8037;
                default -> super.method_6118(slot);
            };
        }

        @Override
        public boolean method_7348(class_1664 modelPart) {
            return true;
        }
    }

    /**
     * Geometry and the option list are fixed when the panel opens; only scrollOffset changes
     * afterwards.
     */
    private static final class DropdownPanel {
        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private final List<DropdownOption> options;
        private final int selectedIndex;
        private final int visibleRows;
        private int scrollOffset;

        private DropdownPanel(int x, int y, int width, int height, List<DropdownOption> options, int selectedIndex) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            // The options are copied so later changes to the supplier's list do not affect an open
            // panel.
            this.options = List.copyOf(options);
            this.selectedIndex = Math.max(0, Math.min(selectedIndex, Math.max(0, options.size() - 1)));
            // Rows that fit in the height minus 4 px padding, clamped to 1..7; a 108 px panel
            // gives 5.
            this.visibleRows = Math.max(1, Math.min(DROPDOWN_MAX_VISIBLE_ROWS, Math.max(1, (height - 4) / DROPDOWN_ROW_HEIGHT)));
            // Starts scrolled so the selected option is the top row when possible: 19 options, 5
            // rows and selection 16 give maximum offset 14, so offset 14.
            this.scrollOffset = Math.max(0, Math.min(this.selectedIndex, maxScrollOffset()));
        }

        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }

        private int visibleRowCount() {
            return Math.min(visibleRows, options.size());
        }

        private boolean hasScroll() {
            return options.size() > visibleRows;
        }

        private int maxScrollOffset() {
            return Math.max(0, options.size() - visibleRows);
        }

        private void scroll(double verticalAmount) {
            if (!hasScroll()) {
                return;
            }

            // Each scroll event moves exactly one row whatever its size: positive amounts move
            // toward the start, negative toward the end, zero not at all.
            int delta = verticalAmount > 0.0 ? -1 : verticalAmount < 0.0 ? 1 : 0;
            scrollOffset = Math.max(0, Math.min(scrollOffset + delta, maxScrollOffset()));
        }

        /**
         * Returns null past the end of the list; refreshDropdownWidgets stops adding rows at the
         * first null.
         */
        private DropdownOption visibleOption(int visibleIndex) {
            int optionIndex = scrollOffset + visibleIndex;
            if (visibleIndex < 0 || optionIndex < 0 || optionIndex >= options.size()) {
                return null;
            }
            return options.get(optionIndex);
        }
    }

    /**
     * A row label and the action run when that row is clicked.
     */
    private record DropdownOption(class_2561 label, Runnable onSelect) {
    }

    /**
     * Positions and sizes computed by layout(), shared by method_25426, the label drawing and the
     * preview drawing so they agree.
     */
    private record Layout(int leftX, int fieldWidth, int gap, int halfWidth, int rightX, int rightWidth, int previewTop, int previewHeight, int previewCenterX, int formTop) {
    }
}
