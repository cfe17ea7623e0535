/* Minecraft stand-in: CommandSource (intermediary class_2172): identifier suggestions. */
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    /** suggestIdentifiers: ids whose full form, or path within minecraft, starts with the typed word. */
    static CompletableFuture<Suggestions> method_9270(Iterable<class_2960> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (class_2960 id : ids) {
            if (id.toString().startsWith(typed) || (id.method_12836().equals("minecraft") && id.method_12832().startsWith(typed))) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }
}
