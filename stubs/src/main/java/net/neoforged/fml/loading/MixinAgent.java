// Stand-in for NeoForge's transforming launcher: a java agent that starts the real Mixin library with
// the mods' mixin configs on the client side, and hands each class of the class path to Mixin.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.ISyntheticClassInfo;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    private final IMixinTransformer transformer;
    private final Method defineClass;
    private final Set<String> generated = ConcurrentHashMap.newKeySet();

    private MixinAgent(IMixinTransformer transformer, Method defineClass) {
        this.transformer = transformer;
        this.defineClass = defineClass;
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        // The Mixin jar also names services of other launchers, which fail here.
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        StandInLoader.mixinConfigs().forEach(Mixins::addConfiguration);
        // The side is always client here, while NeoForge's launcher sets it from the running dist.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // Mixin generates classes that lie on no disk: the agent defines them itself.
        instrumentation.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).transformerFactory().createTransformer();
        instrumentation.addTransformer(new MixinAgent(transformer, defineClass));
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader != ClassLoader.getSystemClassLoader() || className == null || generated.contains(className)
                || className.startsWith("org/spongepowered/") || className.startsWith("org/objectweb/")) {
            return null;
        }
        try {
            String name = className.replace('/', '.');
            byte[] woven = transformer.transformClassBytes(name, name, bytes);
            if (woven == bytes) {
                return null;
            }
            // Defines the generated classes named in the woven class's constant pool.
            ClassReader reader = new ClassReader(woven);
            char[] buffer = new char[reader.getMaxStringLength()];
            for (int item = 1; item < reader.getItemCount(); item++) {
                int offset = reader.getItem(item);
                if (offset > 0 && reader.readByte(offset - 1) == 7) {
                    String referenced = reader.readUTF8(offset, buffer);
                    ISyntheticClassInfo synthetic = transformer.getExtensions().getSyntheticClassRegistry().findSyntheticClass(referenced);
                    if (synthetic != null && generated.add(referenced)) {
                        byte[] generatedClass = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), synthetic.getClassName());
                        defineClass.invoke(loader, synthetic.getClassName(), generatedClass, 0, generatedClass.length);
                    }
                }
            }
            return woven;
        } catch (Throwable failure) {
            // The JVM would swallow it and load the class unwoven.
            System.err.println("Mixin could not transform " + className);
            failure.printStackTrace();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }
}
