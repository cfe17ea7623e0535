/*
 * Lists the saved profiles as rows of buttons and routes each action either to the store or to
 * another screen. method_25426 reads NSCProfileStore.profiles() once. For each profile it builds
 * four buttons: one that removes it, one named after it that applies it through NSCCommandRunner,
 * an Edit button and a Bind Key button. Because rows are built only there, removing a profile
 * opens a fresh ProfilesScreen to show the shorter list.
 */
package com.solritix.nameskinchanger.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ProfilesScreen extends class_437 {
	private final class_437 parent;
	/**
	 * Vertical step between rows: a 20-pixel button plus a 2-pixel gap.
	 */
	private static final int ROW_H = 22;

	public ProfilesScreen() {
		this(null);
	}

	public ProfilesScreen(class_437 parent) {
		super(class_2561.method_43470("NameSkinChanger Profiles"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		int cx = this.field_22789 / 2;
		int newProfileY = newProfileButtonY();

		this.method_37063(class_4185.method_46430(class_2561.method_43470("+ New Profile"), b -> {
			// Passes null as the id, where the Edit buttons pass their row's id.
			class_310.method_1551().method_1507(new ProfileEditorScreen(this, null));
		}).method_46434(cx - 60, newProfileY, 120, 20).method_46431());

		int y = listTopY();

		for (NSCProfile p : NSCProfileStore.profiles()) {
			if (p == null) continue;
			final String id = p.id;
			String name = truncate(safe(p.saveName), 40);
			if (name.isEmpty()) name = "Saved Profile";

			// Each row spans from cx - 230 to cx + 220: X, then name, Edit and Bind Key.
			int rowX = cx - 230;

			this.method_37063(class_4185.method_46430(class_2561.method_43470(name), btn -> {
				// The lambda holds the profile object itself; NSCProfileStore.update changes that
				// object in place, so later edits are still applied.
				NSCCommandRunner.applyProfile(class_310.method_1551(), p);
			}).method_46434(rowX + 25, y, 300, 20).method_46431());

			this.method_37063(class_4185.method_46430(class_2561.method_43470("Edit"), btn -> {
				class_310.method_1551().method_1507(new ProfileEditorScreen(this, id));
			}).method_46434(rowX + 330, y, 45, 20).method_46431());

			this.method_37063(class_4185.method_46430(class_2561.method_43470("Bind Key"), btn -> {
				int slot = p.slot;
				// Profiles without a valid key slot get the first free one.
				if (slot < 0 || slot >= NSCKeybinds.MAX_SLOTS) {
					int free = NSCKeybinds.findFreeSlot();
					if (free < 0) return;
					// The chosen slot is saved to the store before KeyCaptureScreen opens.
					NSCProfileStore.setSlot(id, free);
					slot = free;
				}
				class_310.method_1551().method_1507(new KeyCaptureScreen(this, id, slot));
			}).method_46434(rowX + 380, y, 70, 20).method_46431());

			this.method_37063(class_4185.method_46430(class_2561.method_43470("X"), btn -> {
				NSCProfileStore.remove(id);
				// Reopens with the same parent, so the rows are rebuilt without the removed
				// profile.
				class_310.method_1551().method_1507(new ProfilesScreen(parent));
			}).method_46434(rowX, y, 20, 20).method_46431());

			y += ROW_H;
			// Rows stop once y passes 30 pixels above the bottom, and any further profiles get no
			// buttons. With field_2000 = 9 and height 240, the list starts at 83 and six rows fit,
			// from 83 to 193.
			if (y > this.field_22790 - 30) break;
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		int subtitleY = subtitleY();
		GuiTextCompat.drawCenteredTextWithShadow(context, this.field_22793, this.field_22785, this.field_22789 / 2, titleY(), 0xFFFFFF);
		GuiTextCompat.drawCenteredTextWithShadow(context, this.field_22793,
				class_2561.method_43470("Profiles support tagger/icon styles, Uku/PvPTiers/McPvP colors,"),
				this.field_22789 / 2, subtitleY, 0xAAAAAA);
		GuiTextCompat.drawCenteredTextWithShadow(context, this.field_22793,
				class_2561.method_43470("and Tagger/McPvP divider presets."),
				this.field_22789 / 2, subtitleY + this.field_22793.field_2000 + 2, 0xAAAAAA);
	}

	@Override
	public void method_25419() {
		class_310.method_1551().method_1507(parent);
	}

	/**
	 * Unlike the store's safe, this one does not trim.
	 */
	private static String safe(String s) { return s == null ? "" : s; }

	private static String truncate(String s, int max) {
		if (s == null) return "";
		if (s.length() <= max) return s;
		// Example: a 45-character name becomes its first 39 characters plus "…", 40 in all.
		return s.substring(0, Math.max(0, max - 1)) + "…";
	}

	private int titleY() {
		return 6;
	}

	private int newProfileButtonY() {
		return titleY() + this.field_22793.field_2000 + 12;
	}

	private int subtitleY() {
		return newProfileButtonY() + 28;
	}

	/**
	 * With field_2000 = 9, the layout is: title at 6, new-profile button at 27, subtitle at 55
	 * with its second line at 66, and list at 83.
	 */
	private int listTopY() {
		return subtitleY() + (this.field_22793.field_2000 * 2) + 10;
	}
}
