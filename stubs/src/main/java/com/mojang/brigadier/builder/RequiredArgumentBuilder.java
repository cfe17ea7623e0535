/* Small working replacement for Brigadier: a typed argument node with optional suggestions. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public final class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean parse(StringReader reader, CommandContext<S> context) {
        try {
            context.arguments().put(name, type.parse(reader));
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        // With no provider, nothing is suggested; Brigadier falls back to the argument type's own
        // suggestions.
        if (suggestionsProvider == null) return;
        try {
            suggestionsProvider.getSuggestions(context, builder).join().getList().forEach(builder::suggest);
        } catch (CommandSyntaxException ignored) {
        }
    }
}
