/*
 * Both hooks run the same two-step text rewrite on a chat line, then rebuild the line only if the
 * text object changed; otherwise the caller's line passes through untouched.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.AggressiveDeathMessageFixer;
import com.solritix.nameskinchanger.DeathMessagePlainizer;

import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Rewrites chat lines as they are added to {@link class_338}, applying the aggressive death-message
 * rewrite and the plainize conversion.
 */
@Mixin(class_338.class)
public abstract class ChatHudAddMessageMixin {

    /**
     * Index 1 is the first argument, because slot 0 of an instance method holds this.
     */
    @ModifyVariable(
            method = "addMessage(Lnet/minecraft/client/gui/hud/ChatHudLine;)V",
            at = @At("HEAD"),
            argsOnly = true,
            index = 1
    )
    private class_303 nsc_transform_line(class_303 line) {
        class_2561 t = AggressiveDeathMessageFixer.transform(line.comp_893());
        t = DeathMessagePlainizer.plainizeIfDeath(t);
        // An identity check: when both steps hand back the very object they got, nothing was
        // rewritten and no new line is built.
        if (t == line.comp_893()) return line;
        // The rebuilt line keeps the other three components as they were and swaps only the
        // content.
        return new class_303(line.comp_892(), t, line.comp_915(), line.comp_894());
    }

    @ModifyVariable(
            method = "addVisibleMessage(Lnet/minecraft/client/gui/hud/ChatHudLine;)V",
            at = @At("HEAD"),
            argsOnly = true,
            index = 1
    )
    private class_303 nsc_transform_visibleLine(class_303 line) {
        class_2561 t = AggressiveDeathMessageFixer.transform(line.comp_893());
        t = DeathMessagePlainizer.plainizeIfDeath(t);
        if (t == line.comp_893()) return line;
        return new class_303(line.comp_892(), t, line.comp_915(), line.comp_894());
    }
}
