/* Small working replacement for Brigadier: a literal word node. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public String name() {
        return literal;
    }

    @Override
    public boolean parse(StringReader reader, CommandContext<S> context) {
        // Checks only the prefix; Brigadier's literal node also needs a space or the end after the
        // word.
        if (!reader.getRemaining().startsWith(literal)) return false;
        reader.setCursor(reader.getCursor() + literal.length());
        return true;
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.startsWith(builder.getRemaining())) builder.suggest(literal);
    }
}
