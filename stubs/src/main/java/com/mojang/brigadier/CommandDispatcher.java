/*
 * Small working replacement for Brigadier's dispatcher: literal and argument nodes, parsing
 * separated by single spaces, running the matched command, and suggestions for the last word.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public final class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /** True when the first word names a registered command. */
    public boolean hasCommand(String input) {
        // hasCommand has no counterpart in Brigadier's CommandDispatcher.
        String first = input.split(" ", 2)[0];
        for (ArgumentBuilder<S, ?> root : roots) {
            if (root.name().equals(first)) return true;
        }
        return false;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> ctx = new CommandContext<>(source, new HashMap<>());
        Command<S> command = match(roots, new StringReader(input), ctx);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(ctx);
    }

    private Command<S> match(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, CommandContext<S> ctx) {
        int start = reader.getCursor();
        // Nodes are tried in registration order, and the first whose path reaches a command wins;
        // Brigadier tries a literal that matches the next word in place of its argument siblings.
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            Map<String, Object> before = new HashMap<>(ctx.arguments());
            if (!node.parse(reader, ctx) || (reader.canRead() && reader.peek() != ' ')) {
                ctx.arguments().clear();
                ctx.arguments().putAll(before);
                continue;
            }
            if (!reader.canRead()) {
                if (node.command() != null) return node.command();
                continue;
            }
            reader.setCursor(reader.getCursor() + 1);
            Command<S> found = match(node.children(), reader, ctx);
            if (found != null) return found;
            ctx.arguments().clear();
            ctx.arguments().putAll(before);
        }
        return null;
    }

    /** Suggestions for the word being typed at the end of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Takes the raw input, whereas Brigadier's method takes the ParseResults of parse; a word
        // that matches no node gives empty suggestions.
        CommandContext<S> ctx = new CommandContext<>(source, new HashMap<>());
        List<ArgumentBuilder<S, ?>> nodes = roots;
        StringReader reader = new StringReader(input);
        while (true) {
            int start = reader.getCursor();
            int space = input.indexOf(' ', start);
            if (space < 0) {
                SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                for (ArgumentBuilder<S, ?> node : nodes) node.suggest(ctx, builder);
                return builder.buildFuture();
            }
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> node : nodes) {
                reader.setCursor(start);
                if (node.parse(reader, ctx) && reader.getCursor() == space) {
                    next = node;
                    break;
                }
            }
            if (next == null) return Suggestions.empty();
            reader.setCursor(space + 1);
            nodes = next.children();
        }
    }
}
