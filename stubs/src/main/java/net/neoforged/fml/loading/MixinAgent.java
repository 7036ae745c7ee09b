// Stand-in for the NeoForge mod loader's part that applies mixins: a Java agent hosting the real Mixin library
// (with MixinExtras), loading the mixin configs the mods' neoforge.mods.toml name, and transforming classes as they load.
package net.neoforged.fml.loading;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private static final Pattern MIXIN_CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "kotlin/", "org/objectweb/asm/",
        "org/spongepowered/", "com/llamalad7/mixinextras/", "net/neoforged/fml/loading/", "org/slf4j/", "org/junit/",
        "org/apache/maven/", "org/lwjgl/"};

    private static final String MIXIN_MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    private static final Set<String> APPLIED = Collections.synchronizedSet(new TreeSet<>());
    private static final List<Throwable> FAILURES = Collections.synchronizedList(new ArrayList<>());

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", StubMixinService.class.getName());
        MixinBootstrap.init();
        // One JVM hosts the client (and the servers beside it), so the client mixins apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs()) Mixins.addConfiguration(config);
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                return redefined == null && loader == ClassLoader.getSystemClassLoader() && !skipped(name)
                    ? MixinAgent.transform(name, bytes) : null;
            }
        });
    }

    private static boolean skipped(String name) {
        if (name == null) return true;
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    private static byte[] transform(String internalName, byte[] bytes) {
        String name = internalName.replace('/', '.');
        try {
            byte[] out = StubMixinService.transformer.transformClassBytes(name, name, bytes);
            if (out != bytes) recordMerged(out);
            return out;
        } catch (Throwable t) {
            // The JVM drops a transformer's exception and loads the class untransformed, so it is reported here.
            FAILURES.add(t);
            System.err.println("[MixinAgent] failed to transform " + name);
            t.printStackTrace();
            return null;
        }
    }

    /** Mixin marks every member it merges into a target with @MixinMerged(mixin = its mixin class). */
    private static void recordMerged(byte[] out) {
        AnnotationVisitor mixinName = new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visit(String key, Object value) {
                if (key.equals("mixin")) APPLIED.add((String) value);
            }
        };
        new ClassReader(out).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String n, String d, String sig, String[] ex) {
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        return desc.equals(MIXIN_MERGED) ? mixinName : null;
                    }
                };
            }

            @Override
            public FieldVisitor visitField(int access, String n, String d, String sig, Object value) {
                return new FieldVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        return desc.equals(MIXIN_MERGED) ? mixinName : null;
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
    }

    /** The mixin classes applied so far, by class name (a mixin counts once its target class has loaded). */
    public static Set<String> appliedMixins() {
        synchronized (APPLIED) {
            return new TreeSet<>(APPLIED);
        }
    }

    /** What went wrong while transforming classes; empty when every class loaded with its mixins. */
    public static List<Throwable> failures() {
        return List.copyOf(FAILURES);
    }

    /** The mixin configs named by every neoforge.mods.toml on the class path. */
    static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources(StubLoader.MODS_TOML);
        while (tomls.hasMoreElements()) {
            try (InputStream in = tomls.nextElement().openStream()) {
                Matcher m = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) configs.add(m.group(1));
            }
        }
        return configs;
    }
}
