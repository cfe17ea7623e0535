/*
 * Screen for creating a profile from a name username and a skin username. method_25426 places two
 * class_342 inputs and two buttons. Create passes both inputs' method_1882 values to
 * NSCProfileStore.add, which trims them and gives every other setting its default, then opens a
 * new ProfilesScreen. Back returns to the screen given to the constructor.
 */
package com.solritix.nameskinchanger.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class NewProfileScreen extends class_437 {
	/**
	 * Passed to method_1880 on both inputs.
	 */
	private static final int MAX_INPUT = 8192;
	private final class_437 parent;
	private class_342 nameField;
	private class_342 skinField;

	public NewProfileScreen(class_437 parent) {
		super(class_2561.method_43470("Create Profile"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		int cx = this.field_22789 / 2;

		nameField = new class_342(this.field_22793, cx - 100, 50, 200, 20, class_2561.method_43470("Name Username"));
		nameField.method_1880(MAX_INPUT);
		this.method_25429(nameField);

		skinField = new class_342(this.field_22793, cx - 100, 90, 200, 20, class_2561.method_43470("Skin Username"));
		skinField.method_1880(MAX_INPUT);
		this.method_25429(skinField);

		this.method_37063(class_4185.method_46430(class_2561.method_43470("Create"), b -> {
			// add saves the file itself, so the new profile is persisted before the list screen
			// opens.
			NSCProfileStore.add(nameField.method_1882(), skinField.method_1882());
			// The new ProfilesScreen is built with no parent and reads the store while building,
			// so its rows include the profile just added, and its method_25419 passes null to
			// method_1507.
			class_310.method_1551().method_1507(new ProfilesScreen());
		}).method_46434(cx - 50, 130, 100, 20).method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> {
			class_310.method_1551().method_1507(parent);
		}).method_46434(cx - 50, 160, 100, 20).method_46431());

		this.method_48265(nameField);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		// Each label sits 10 pixels above its input: the labels are at y 40 and 80, the inputs at
		// 50 and 90.
		GuiTextCompat.drawCenteredTextWithShadow(context, this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
		GuiTextCompat.drawTextWithShadow(context, this.field_22793, class_2561.method_43470("Name Username"), this.field_22789 / 2 - 100, 40, 0xAAAAAA);
		GuiTextCompat.drawTextWithShadow(context, this.field_22793, class_2561.method_43470("Skin Username"), this.field_22789 / 2 - 100, 80, 0xAAAAAA);

		// Both inputs are drawn after super.method_25394 and the labels.
		nameField.method_25394(context, mouseX, mouseY, delta);
		skinField.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
