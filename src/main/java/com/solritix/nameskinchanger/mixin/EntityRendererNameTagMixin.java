/*
 * While overrides are enabled, passes each non-null label through NameMessageTransformer before
 * the renderer draws it.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.NameMessageTransformer;
import com.solritix.nameskinchanger.OverrideStore;

import net.minecraft.class_2561;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Name-tag rendering interception: rewrites the label argument passed to {@code renderLabelIfPresent}.
 */
@Mixin(class_897.class)
public abstract class EntityRendererNameTagMixin {

    /**
     * With no index or ordinal, Mixin picks the argument by its Text type, which needs exactly one
     * such argument; require = 0 skips the hook instead of failing when no match is found.
     */
    @ModifyVariable(
            method = "renderLabelIfPresent",
            at = @At("HEAD"),
            argsOnly = true,
            require = 0
    )
    private class_2561 nsc_rewriteRenderedLabel(class_2561 label) {
        if (!OverrideStore.isEnabled()) return label;
        if (label == null) return null;
        return NameMessageTransformer.transform(label);
    }
}
