/*
 * After the renderer fills a player's render state, writes overrides from OverrideStore into it: a
 * textures object into the state's SkinTextures field, and an armor trim onto copies of every
 * ItemStack field. Fields and the trim constructor are found by reflection and kept in static
 * caches shared by all renderer instances. Reflective failures are swallowed, so a state that
 * cannot be patched is left as the renderer built it.
 */
package com.solritix.nameskinchanger.mixin;

import com.solritix.nameskinchanger.OverrideStore;
import com.solritix.nameskinchanger.util.SkinTexturesCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_742;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_8054;
import net.minecraft.class_8056;
import net.minecraft.class_8685;
import net.minecraft.class_897;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Renderer-level skin propagation.
 *
 * <p>Patches the render-state object returned by
 * {@code EntityRenderer.getAndUpdateRenderState(Entity,float)} with skin and trim overrides.</p>
 */
@Mixin(class_897.class)
public abstract class EntityRendererSkinStateMixin {

    /**
     * Keyed by render-state class. Only successful lookups are stored, so a class with no such
     * field is rescanned on each call.
     */
    @Unique
    private static final Map<Class<?>, Field> NSC_SKIN_FIELD_CACHE = new ConcurrentHashMap<>();

    /**
     * Unlike the skin cache, empty lists are stored too, so a class without stacks is scanned
     * once.
     */
    @Unique
    private static final Map<Class<?>, List<Field>> NSC_ITEM_FIELDS_CACHE = new ConcurrentHashMap<>();

    /**
     * Set by the first search; stays null if class_8053 has no fitting public constructor, in
     * which case no trim is ever applied.
     */
    @Unique
    private static Constructor<?> NSC_TRIM_CTOR = null;

    /**
     * Marks the search done even when it found nothing, so a failed scan is not repeated.
     */
    @Unique
    private static boolean NSC_TRIM_CTOR_SEARCHED = false;

    @Inject(method = "getAndUpdateRenderState(Lnet/minecraft/entity/Entity;F)Lnet/minecraft/client/render/entity/state/EntityRenderState;",
            at = @At("RETURN"),
            require = 0)
    private void nsc_patchReturnedRenderState(class_1297 entity, float tickProgress, CallbackInfoReturnable<class_10017> cir) {
        if (!OverrideStore.isEnabled()) return;
        if (!(entity instanceof class_742 player)) return;

        UUID uuid = player.method_5667();
        if (uuid == null) return;

        Object texturesOverride = OverrideStore.getSkinOverrideTextures(uuid);
        class_2960 skinOverride = OverrideStore.getSkinOverride(uuid);
        OverrideStore.TrimOverride trimOverride = OverrideStore.getTrimOverride(uuid);
        // Nothing to apply for this UUID, so the render state is not read.
        if (texturesOverride == null && skinOverride == null && trimOverride == null) return;

        class_10017 state = cir.getReturnValue();
        if (state == null) return;

        // Skin and trim are independent: either can apply without the other.
        if (texturesOverride != null || skinOverride != null) {
            nsc_applySkinToState(player, state, texturesOverride, skinOverride);
        }

        if (trimOverride != null) {
            nsc_applyTrimToState(player, state, trimOverride);
        }
    }

    /**
     * Patch either full SkinTextures or main-texture fallback.
     */
    @Unique
    private void nsc_applySkinToState(class_742 player, class_10017 state, Object texturesOverride, class_2960 override) {
        // A full textures object wins when the state's field accepts it; if the field is missing
        // or of another type, the main-texture fallback below runs.
        if (texturesOverride != null) {
            if (nsc_setSkinTexturesOnState(state, texturesOverride)) {
                return;
            }
        }

        // The fallback base comes from the state first and from the player only if the state has
        // none.
        Object base = nsc_getSkinTexturesFromState(state);
        if (base == null) {
            base = nsc_getSkinTexturesFromPlayer(player);
        }
        if (base == null) return;

        Object replaced = SkinTexturesCompat.withMainTexture(base, override);
        if (replaced == null) return;

        // The result of this write is ignored; a failed set leaves the renderer's own textures.
        nsc_setSkinTexturesOnState(state, replaced);
    }

    /**
     * Apply the selected trim pattern/material to every ItemStack field on the render state.
     */
    @Unique
    private void nsc_applyTrimToState(class_742 player, class_10017 state, OverrideStore.TrimOverride override) {
        // The trim is built from the player's own registries, so ids unknown to them yield null
        // and no trim.
        class_5455 registryManager = player.method_56673();
        if (registryManager == null) return;

        class_2378<class_8054> materialRegistry = registryManager.method_30530(class_7924.field_42083);
        class_2378<class_8056> patternRegistry = registryManager.method_30530(class_7924.field_42082);

        class_8054 material = materialRegistry.method_63535(override.materialId());
        class_8056 pattern = patternRegistry.method_63535(override.patternId());
        if (material == null || pattern == null) return;

        // Each registry value is wrapped directly in a class_6880 holder for the constructor.
        class_8053 trim = nsc_createArmorTrim(class_6880.method_40223(material), class_6880.method_40223(pattern));
        if (trim == null) return;

        // Each ItemStack field, inherited ones included, gets a trimmed copy; null or empty stacks
        // are skipped, and a failure on one field does not stop the others.
        for (Field field : nsc_getItemStackFields(state.getClass())) {
            try {
                class_1799 stack = (class_1799) field.get(state);
                if (stack == null || stack.method_7960()) continue;
                class_1799 patched = nsc_applyTrimToStack(stack, trim);
                field.set(state, patched);
            } catch (Throwable ignored) {
            }
        }
    }

    @Unique
    private class_8053 nsc_createArmorTrim(class_6880<?> material, class_6880<?> pattern) {
        // Checked again under the class lock so concurrent first calls do not both scan the
        // constructors.
        if (!NSC_TRIM_CTOR_SEARCHED) {
            synchronized (EntityRendererSkinStateMixin.class) {
                if (!NSC_TRIM_CTOR_SEARCHED) {
                    // Prefers a constructor taking two holders and a boolean; the two-holder form
                    // below is the fallback. isAssignableFrom accepts parameters declared as
                    // class_6880 or a supertype of it.
                    for (Constructor<?> ctor : class_8053.class.getConstructors()) {
                        Class<?>[] params = ctor.getParameterTypes();
                        if (params.length == 3
                                && params[0].isAssignableFrom(class_6880.class)
                                && params[1].isAssignableFrom(class_6880.class)
                                && params[2] == boolean.class) {
                            NSC_TRIM_CTOR = ctor;
                            break;
                        }
                    }
                    if (NSC_TRIM_CTOR == null) {
                        for (Constructor<?> ctor : class_8053.class.getConstructors()) {
                            Class<?>[] params = ctor.getParameterTypes();
                            if (params.length == 2
                                    && params[0].isAssignableFrom(class_6880.class)
                                    && params[1].isAssignableFrom(class_6880.class)) {
                                NSC_TRIM_CTOR = ctor;
                                break;
                            }
                        }
                    }
                    NSC_TRIM_CTOR_SEARCHED = true;
                }
            }
        }

        if (NSC_TRIM_CTOR == null) return null;
        try {
            // The three-argument form gets true for its boolean.
            if (NSC_TRIM_CTOR.getParameterCount() == 3) {
                return (class_8053) NSC_TRIM_CTOR.newInstance(material, pattern, true);
            }
            return (class_8053) NSC_TRIM_CTOR.newInstance(material, pattern);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Unique
    private List<Field> nsc_getItemStackFields(Class<?> cls) {
        List<Field> cached = NSC_ITEM_FIELDS_CACHE.get(cls);
        if (cached != null) return cached;

        List<Field> found = new ArrayList<>();
        Class<?> current = cls;
        // Walks the superclass chain so stacks declared in parent render-state classes are found
        // as well.
        while (current != null && current != Object.class) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getType() != class_1799.class) continue;
                field.setAccessible(true);
                found.add(field);
            }
            current = current.getSuperclass();
        }
        NSC_ITEM_FIELDS_CACHE.put(cls, found);
        return found;
    }

    @Unique
    private class_1799 nsc_applyTrimToStack(class_1799 stack, class_8053 trim) {
        if (stack == null || stack.method_7960()) return stack;
        // Trims a copy, so the stack held elsewhere is not changed; the copy gets the trim under
        // data component field_49607.
        class_1799 copy = stack.method_7972();
        copy.method_57379(class_9334.field_49607, trim);
        return copy;
    }

    @Unique
    private static Object nsc_getSkinTexturesFromState(Object state) {
        try {
            // Any failure, including a missing field, reads as null so the caller can fall back to
            // the player.
            Field f = nsc_findSkinField(state.getClass());
            if (f == null) return null;
            return f.get(state);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Unique
    private static boolean nsc_setSkinTexturesOnState(Object state, Object textures) {
        try {
            Field f = nsc_findSkinField(state.getClass());
            if (f == null) return false;
            if (textures == null) return false;
            // The type check keeps set from throwing; false tells the caller the value was not
            // written.
            if (!f.getType().isInstance(textures)) return false;
            f.set(state, textures);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Unique
    private static Field nsc_findSkinField(Class<?> cls) {
        Field cached = NSC_SKIN_FIELD_CACHE.get(cls);
        if (cached != null) return cached;

        Field found = null;
        try {
            // Only the class's own declared fields are searched, not superclasses as for item
            // stacks; the first match wins.
            for (Field f : cls.getDeclaredFields()) {
                // The field is found by its type, SkinTextures, which carries its intermediary
                // name at run time.
                if (f.getType() == class_8685.class) {
                    f.setAccessible(true);
                    found = f;
                    break;
                }
            }
        } catch (Throwable ignored) {
        }

        if (found != null) {
            NSC_SKIN_FIELD_CACHE.put(cls, found);
        }
        return found;
    }

    @Unique
    private static Object nsc_getSkinTexturesFromPlayer(class_742 player) {
        if (player == null) return null;
        try {
            // getMethod finds public methods only, inherited ones included. getSkinTextures, by
            // its intermediary name method_52814, is tried before getSkin, and null is returned if
            // neither works.
            Method method = player.getClass().getMethod("method_52814");
            method.setAccessible(true);
            return method.invoke(player);
        } catch (Throwable ignored) {
            try {
                Method method = player.getClass().getMethod("getSkin");
                method.setAccessible(true);
                return method.invoke(player);
            } catch (Throwable ignored2) {
                return null;
            }
        }
    }
}
