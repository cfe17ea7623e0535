/*
 * Checks that each mixin in the client array of nameskinchanger.mixins.json was merged into every
 * class it targets, and that the mixin agent recorded no failures. targets reads each mixin's
 * @Mixin targets from its class file with ASM; the main loop then loads each target and looks for
 * a declared method whose @MixinMerged names that mixin.
 */
package com.solritix.nameskinchanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.MixinAgent;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class MixinsAppliedTest {
    @Test
    void everyMixinOfTheConfigIsMergedIntoItsTargetWithoutFailures() throws Exception {
        JsonObject config;
        try (var in = getClass().getResourceAsStream("/nameskinchanger.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<String> missing = new ArrayList<>();
        // The full name is the config's package plus the entry, e.g. package a.b with entry
        // FooMixin gives a.b.FooMixin, the same form that MixinMerged.mixin() returns.
        for (JsonElement e : config.getAsJsonArray("client")) {
            String mixin = config.get("package").getAsString() + "." + e.getAsString();
            for (Class<?> target : targets(mixin)) {
                boolean merged = false;
                for (Method m : target.getDeclaredMethods()) {
                    MixinMerged mm = m.getAnnotation(MixinMerged.class);
                    if (mm != null && mm.mixin().equals(mixin)) merged = true;
                }
                if (!merged) missing.add(mixin + " -> " + target.getName());
            }
        }
        // Pinning the count at 17 means an entry added to or removed from the config without
        // updating this test fails here.
        assertEquals(17, config.getAsJsonArray("client").size());
        assertTrue(missing.isEmpty(), "not merged: " + missing);
        assertEquals(List.of(), MixinAgent.failures());
    }

    /** Reads the @Mixin targets from the mixin's bytes, so the mixin class itself is never loaded. */
    private static List<Class<?>> targets(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        try (var in = ClassLoader.getSystemResourceAsStream(mixin.replace('.', '/') + ".class")) {
            // SKIP_CODE is enough because only class-level annotations are needed.
            new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
        }
        List<Class<?>> out = new ArrayList<>();
        // @Mixin is kept only in the class file, so it appears among invisibleAnnotations. The
        // values list alternates names and values, hence the +1 after the index of "value".
        // Targets given by string under "targets" are not read.
        for (AnnotationNode a : node.invisibleAnnotations) {
            if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            for (Object type : (List<?>) a.values.get(a.values.indexOf("value") + 1)) {
                out.add(Class.forName(((org.objectweb.asm.Type) type).getClassName()));
            }
        }
        return out;
    }
}
