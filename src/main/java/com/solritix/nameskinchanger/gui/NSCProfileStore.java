/*
 * Keeps the saved name/skin profiles in one static in-memory list and mirrors it to a
 * pretty-printed JSON file in the Fabric config directory. load fills the list from the file. add,
 * update, remove and setSlot change the list, and each ends with save, which rewrites the whole
 * file. Every profile taken in passes through normalize, which trims usernames, assigns a missing
 * id and save name, runs the style fields through TierVisuals and fills defaults for keys absent
 * from a file entry. Calling a changing method before load writes the file from whatever the list
 * holds at that moment.
 */
package com.solritix.nameskinchanger.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public final class NSCProfileStore {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("nameskinchanger_profiles.json");

	/**
	 * Shared list that every method reads and changes; profiles() hands out a read-only view of
	 * it, and that view reflects later changes.
	 */
	private static final List<NSCProfile> PROFILES = new ArrayList<>();

	private NSCProfileStore() {}

	public static List<NSCProfile> profiles() {
		return Collections.unmodifiableList(PROFILES);
	}

	public static void load() {
		PROFILES.clear();
		// A missing file leaves the list empty and is not an error; the file is first created by a
		// later save.
		if (!Files.exists(FILE)) return;

		// On a read or parse error of the file, nothing is loaded and the file is not rewritten. An
		// entry that does not parse is skipped, and the entries after it still load.
		try {
			String json = Files.readString(FILE, StandardCharsets.UTF_8);
			JsonObject root = GSON.fromJson(json, JsonObject.class);
			// An empty file parses to null and leaves the list empty.
			if (root == null) return;
			if (!root.has("profiles") || !root.get("profiles").isJsonArray()) return;
			JsonArray arr = root.getAsJsonArray("profiles");

			// Entries still carrying the old prefix/suffix fields are rewritten without them.
			boolean needsRewrite = false;

			for (JsonElement el : arr) {
				if (el == null || !el.isJsonObject()) continue;
				JsonObject o = el.getAsJsonObject();
				if (o.has("prefixText") || o.has("suffixText")) {
					needsRewrite = true;
				}
				NSCProfile p;
				try {
					// normalize also gets the raw object, so it can tell a key missing from the
					// file apart from one that Gson set to a default.
					p = normalize(GSON.fromJson(el, NSCProfile.class), o);
				} catch (JsonSyntaxException badEntry) {
					continue;
				}
				if (p != null) PROFILES.add(p);
			}

			// The rewrite runs after the loop, so the file gets every entry that loaded; entries
			// skipped above are not written back.
			if (needsRewrite) save();
		} catch (IOException | JsonSyntaxException ignored) {
		}
	}

	public static void save() {
		Map<String, Object> wrapper = new HashMap<>();
		// The "profiles" key matches what load reads, and the list is copied into the map before
		// serializing.
		wrapper.put("profiles", new ArrayList<>(PROFILES));
		String json = GSON.toJson(wrapper);

		try {
			// Creates the config directory if it does not exist yet; a failed write is dropped
			// silently while the in-memory list keeps the change.
			Files.createDirectories(FILE.getParent());
			Files.writeString(FILE, json, StandardCharsets.UTF_8);
		} catch (IOException ignored) {
		}
	}

	public static NSCProfile add(String nameUser, String skinUser) {
		// These defaults match the ones normalize fills in for keys missing from a file entry.
		NSCProfile p = new NSCProfile(
				null,
				"",
				safe(nameUser),
				safe(skinUser),
				"",
				"",
				true,
				true,
				"uku",
				"classic",
				"uku",
				"tiertagger",
				"",
				"",
				-1
		);
		return add(p);
	}

	public static NSCProfile add(NSCProfile profile) {
		if (profile == null) return null;
		// The caller's object is copied, so later changes to it do not reach the stored profile.
		NSCProfile p = copyOf(profile);
		// A blank id, or one already in the list, is replaced, so profiles added here get ids that
		// are not already taken.
		if (p.id == null || p.id.isBlank() || find(p.id) != null) {
			p.id = newId();
		}
		// Without a JSON object, only value normalization applies, and the given slot is kept.
		normalize(p, null);
		PROFILES.add(p);
		save();
		return p;
	}

	public static void update(NSCProfile profile) {
		// An unknown or blank id is ignored and nothing is saved.
		if (profile == null || profile.id == null || profile.id.isBlank()) return;
		NSCProfile existing = find(profile.id);
		if (existing == null) return;

		// The incoming profile is copied and normalized first, so no untrimmed or unnormalized
		// value reaches the stored one.
		NSCProfile src = copyOf(profile);
		normalize(src, null);

		// Fields are copied onto the existing object instead of replacing it, so code that holds
		// that object, such as the row buttons of ProfilesScreen, sees the new values; the id
		// stays unchanged.
		existing.nameUsername = src.nameUsername;
		existing.skinUsername = src.skinUsername;
		existing.tier = src.tier;
		existing.mode = src.mode;
		existing.showIcon = src.showIcon;
		existing.colorizeIcon = src.colorizeIcon;
		existing.tierTaggerStyle = src.tierTaggerStyle;
		existing.iconStyle = src.iconStyle;
		existing.tierColorStyle = src.tierColorStyle;
		existing.dividerStyle = src.dividerStyle;
		existing.saveName = src.saveName;
		existing.trimMaterialId = src.trimMaterialId;
		existing.trimPatternId = src.trimPatternId;
		existing.slot = src.slot;
		save();
	}

	public static void remove(String id) {
		if (id == null) return;
		// Drops every entry with this id and saves even when nothing matched.
		PROFILES.removeIf(p -> p != null && id.equals(p.id));
		save();
	}

	public static NSCProfile find(String id) {
		if (id == null) return null;
		// Linear scan that returns the first match.
		for (NSCProfile p : PROFILES) {
			if (p != null && id.equals(p.id)) return p;
		}
		return null;
	}

	public static void setSlot(String id, int slot) {
		NSCProfile p = find(id);
		if (p == null) return;

		// A non-negative slot is taken from any other profile holding it: if A has slot 2 and
		// setSlot(B, 2) runs, A drops to -1 and B gets 2. A negative slot is stored without
		// touching the other profiles.
		if (slot >= 0) {
			for (NSCProfile other : PROFILES) {
				if (other == null || other == p) continue;
				if (other.slot == slot) other.slot = -1;
			}
		}

		p.slot = slot;
		save();
	}

	/**
	 * Changes p in place and returns it; a null p gives null, which load skips.
	 */
	private static NSCProfile normalize(NSCProfile p, JsonObject jsonObj) {
		if (p == null) return null;

		if (p.id == null || p.id.isEmpty()) {
			p.id = newId();
		}

		p.nameUsername = safe(p.nameUsername);
		p.skinUsername = safe(p.skinUsername);
		// Runs after the id and nameUsername are set, because the save name falls back to them.
		p.saveName = defaultSaveName(p.saveName, p.nameUsername, p.id);
		p.tier = TierVisuals.normalizedTier(p.tier);
		p.mode = TierVisuals.normalizedMode(p.mode);
		p.tierTaggerStyle = TierVisuals.normalizedTierTaggerStyle(p.tierTaggerStyle);
		p.iconStyle = TierVisuals.normalizedIconStyle(p.iconStyle);
		p.tierColorStyle = TierVisuals.normalizedTierColorStyle(p.tierColorStyle);
		p.dividerStyle = TierVisuals.normalizedDividerStyle(p.dividerStyle);
		p.trimMaterialId = normalizeOptionalIdentifier(p.trimMaterialId);
		p.trimPatternId = normalizeOptionalIdentifier(p.trimPatternId);

		// jsonObj is non-null only from load; these keys then get the defaults used by add(String,
		// String). From add and update, jsonObj is null and the existing values are kept.
		if (jsonObj != null && !jsonObj.has("showIcon")) {
			p.showIcon = true;
		}
		if (jsonObj != null && !jsonObj.has("colorizeIcon")) {
			p.colorizeIcon = true;
		}
		if (jsonObj != null && !jsonObj.has("tierTaggerStyle")) {
			p.tierTaggerStyle = "uku";
		}
		if (jsonObj != null && !jsonObj.has("iconStyle")) {
			p.iconStyle = "classic";
		}
		if (jsonObj != null && !jsonObj.has("tierColorStyle")) {
			p.tierColorStyle = "uku";
		}
		if (jsonObj != null && !jsonObj.has("dividerStyle")) {
			p.dividerStyle = "tiertagger";
		}
		if (jsonObj != null && !jsonObj.has("trimMaterialId")) {
			p.trimMaterialId = "";
		}
		if (jsonObj != null && !jsonObj.has("trimPatternId")) {
			p.trimPatternId = "";
		}
		// A file entry without a "slot" key means "no key bound"; Gson left its slot at 0.
		if (p.slot == 0 && jsonObj != null && !jsonObj.has("slot")) {
			p.slot = -1;
		}
		// Any slot below -1 becomes -1; high values are not limited here.
		if (p.slot < -1) p.slot = -1;

		return p;
	}

	/**
	 * Callers check for null before calling, since src is dereferenced directly.
	 */
	private static NSCProfile copyOf(NSCProfile src) {
		return new NSCProfile(
				src.id,
				src.saveName,
				src.nameUsername,
				src.skinUsername,
				src.tier,
				src.mode,
				src.showIcon,
				src.colorizeIcon,
				src.tierTaggerStyle,
				src.iconStyle,
				src.tierColorStyle,
				src.dividerStyle,
				src.trimMaterialId,
				src.trimPatternId,
				src.slot
		);
	}

	private static String normalizeOptionalIdentifier(String raw) {
		// Example: " Gold " becomes "gold" and is passed to method_12829 as "minecraft:gold",
		// while a value with a colon keeps its own namespace. A null result stores "", otherwise
		// the result's toString is stored.
		String value = safe(raw).toLowerCase(Locale.ROOT);
		if (value.isEmpty()) return "";
		class_2960 id = class_2960.method_12829(value.contains(":") ? value : "minecraft:" + value);
		return id == null ? "" : id.toString();
	}

	/**
	 * Fallback order is the trimmed save name, then the trimmed shown name, then the first six
	 * characters of the id. Example: empty names with id "abcdef1234" give "Profile abcdef", and
	 * everything empty gives "Saved Profile".
	 */
	private static String defaultSaveName(String saveName, String shownName, String profileId) {
		String value = safe(saveName);
		if (!value.isEmpty()) return value;

		String display = safe(shownName);
		if (!display.isEmpty()) return display;

		String suffix = safe(profileId);
		if (suffix.length() > 6) suffix = suffix.substring(0, 6);
		return suffix.isEmpty() ? "Saved Profile" : "Profile " + suffix;
	}

	private static String safe(String s) {
		// Turns null into "" and trims every other value, so callers need no null checks
		// afterwards.
		return s == null ? "" : s.trim();
	}

	private static String newId() {
		// A random UUID with its dashes removed, leaving 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
