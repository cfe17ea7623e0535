/* Minecraft stand-in: IdentifierArgumentType (intermediary class_2232) for Brigadier. */
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2232 implements ArgumentType<class_2960> {
    /** identifier. */
    public static class_2232 method_9441() {
        return new class_2232();
    }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // This stub reads up to the next space, whereas the game stops at the first character an
        // identifier cannot hold.
        String raw = reader.readWhile(c -> c != ' ');
        class_2960 id = raw.isEmpty() ? null : class_2960.method_12829(raw);
        if (id == null) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid ID: " + raw);
        }
        return id;
    }
}
