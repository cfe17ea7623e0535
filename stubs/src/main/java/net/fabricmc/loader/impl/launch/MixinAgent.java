/*
 * Stand-in for Fabric Loader's launcher: a Java agent that boots Mixin with every mod's mixin
 * configuration and applies it to classes as they load. The JVM swallows a transformer's
 * exception, so failures are remembered and the game stand-in refuses to start with any.
 */
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final List<String> FAILURES = new CopyOnWriteArrayList<>();
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "net/fabricmc/loader/impl/launch/"
    };

    private static IMixinTransformer transformer;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : FabricLoaderImpl.INSTANCE.mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = (IMixinTransformer) StandinMixinService.factory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (className == null || redefined != null) return null;
                for (String prefix : SKIPPED) {
                    if (className.startsWith(prefix)) return null;
                }
                String name = className.replace('/', '.');
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    FAILURES.add(name + ": " + t);
                    System.err.println("[mixin] FAILED to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Every class that failed to transform, with its error. */
    public static List<String> failures() {
        return List.copyOf(FAILURES);
    }

    /** Loads every mixin target not loaded yet, then throws when any class failed to transform. */
    public static void checkNoFailures() {
        if (transformer != null) transformer.audit(MixinEnvironment.getCurrentEnvironment());
        if (!FAILURES.isEmpty()) throw new IllegalStateException("Mixin failures: " + FAILURES);
    }
}
