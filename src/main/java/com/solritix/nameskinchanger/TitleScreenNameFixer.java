package com.solritix.nameskinchanger;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Rewrites overridden player names in titles, subtitles, the action bar and record messages.
 * Null texts, and every text while overrides are off, pass through unchanged.
 */
public final class TitleScreenNameFixer {
    private TitleScreenNameFixer() {}

    public static class_2561 rewrite(class_310 mc, class_2561 text) {
        if (mc == null || text == null || !OverrideStore.isEnabled()) return text;
        return NameMessageTransformer.transform(text);
    }
}
