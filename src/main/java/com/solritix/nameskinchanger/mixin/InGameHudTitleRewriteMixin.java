/*
 * Routes the text argument of four HUD setters, for title, subtitle, overlay message and
 * record-playing overlay, through TitleScreenNameFixer.rewrite with the client instance before
 * each setter runs. Whatever rewrite returns replaces the argument, and no OverrideStore check is
 * made in this class.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.TitleScreenNameFixer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_329.class)
public abstract class InGameHudTitleRewriteMixin {
    /**
     * With no index given, Mixin selects the argument by its class_2561 type.
     */
    @ModifyVariable(method = "setTitle", at = @At("HEAD"), argsOnly = true)
    private class_2561 nsc$rewriteTitle(class_2561 title) {
        return TitleScreenNameFixer.rewrite(class_310.method_1551(), title);
    }

    @ModifyVariable(method = "setSubtitle", at = @At("HEAD"), argsOnly = true)
    private class_2561 nsc$rewriteSubtitle(class_2561 subtitle) {
        return TitleScreenNameFixer.rewrite(class_310.method_1551(), subtitle);
    }

    @ModifyVariable(method = "setOverlayMessage", at = @At("HEAD"), argsOnly = true)
    private class_2561 nsc$rewriteOverlay(class_2561 message) {
        return TitleScreenNameFixer.rewrite(class_310.method_1551(), message);
    }

    @ModifyVariable(method = "setRecordPlayingOverlay", at = @At("HEAD"), argsOnly = true)
    private class_2561 nsc$rewriteRecord(class_2561 message) {
        return TitleScreenNameFixer.rewrite(class_310.method_1551(), message);
    }
}
