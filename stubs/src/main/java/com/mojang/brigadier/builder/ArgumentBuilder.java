/* Small working replacement for Brigadier: a command node with its children and action. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> children() {
        return children;
    }

    public Command<S> command() {
        return command;
    }

    public abstract String name();

    /** Reads this node's word at the cursor; false when it does not match. */
    public abstract boolean parse(StringReader reader, CommandContext<S> context);

    public abstract void suggest(CommandContext<S> context, SuggestionsBuilder builder);
}
