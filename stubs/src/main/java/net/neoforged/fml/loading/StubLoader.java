// Stand-in for NeoForge's mod loading: finds the @Mod class, constructs it with a mod bus, container and Dist,
// fires the lifecycle events, and starts the stand-in client and servers the way the game does.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class StubLoader {
    static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD_DESC = "Lnet/neoforged/fml/common/Mod;";

    /** The mod event bus handed to the @Mod constructor; ModLoader.postEvent posts here. */
    public static final IEventBus MOD_BUS = new EventBus();
    private static ModContainer container;
    private static Object mod;
    private static DedicatedServer dedicatedServer;

    private StubLoader() {
    }

    /** Constructs the @Mod class once (with the current FMLEnvironment.dist), adds its registries and payloads, fires common setup. */
    public static synchronized void loadMod() {
        if (mod != null) return;
        // Only the first @Mod class found is loaded and its dist list is not checked; NeoForge
        // loads every @Mod class whose dist includes the current side.
        Class<?> modClass = findModClass();
        container = new ModContainer(modClass.getAnnotation(Mod.class).value(), MOD_BUS);
        mod = construct(modClass);
        MOD_BUS.post(new NewRegistryEvent());
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(new FMLCommonSetupEvent(container));
    }

    /** The loaded mod's container; null before loadMod. */
    public static ModContainer container() {
        return container;
    }

    /** Starts the client (window, sound, resources), loads the mod for the client side and fires client setup. */
    public static synchronized Minecraft startClient() {
        if (Minecraft.getInstance() != null) return Minecraft.getInstance();
        FMLEnvironment.dist = Dist.CLIENT;
        Minecraft minecraft = new Minecraft();
        loadMod();
        MOD_BUS.post(new FMLClientSetupEvent(container));
        // The game's first resource reload, which loads the shaders (RegisterShadersEvent) among the rest.
        minecraft.reloadResourcePacks();
        return minecraft;
    }

    /** Loads the mod for the dedicated server side, fires its setup, then spins the server as the game's main does. */
    public static synchronized DedicatedServer startDedicatedServer() {
        if (dedicatedServer != null) return dedicatedServer;
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        loadMod();
        MOD_BUS.post(new FMLDedicatedServerSetupEvent(container));
        dedicatedServer = MinecraftServer.spin(DedicatedServer::new);
        return dedicatedServer;
    }

    /** Starts the client if needed and opens a singleplayer world, whose server is the integrated one. */
    public static synchronized IntegratedServer startIntegratedServer() {
        Minecraft minecraft = startClient();
        if (minecraft.getSingleplayerServer() == null) minecraft.doWorldLoad();
        return minecraft.getSingleplayerServer();
    }

    private static Object construct(Class<?> modClass) {
        try {
            Constructor<?> ctor = modClass.getConstructors()[0];
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) args[i] = MOD_BUS;
                else if (types[i] == ModContainer.class) args[i] = container;
                else if (types[i] == Dist.class) args[i] = FMLEnvironment.dist;
                else throw new IllegalStateException("Unsupported @Mod constructor parameter " + types[i]);
            }
            return ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e);
        }
    }

    /** Scans the classpath roots that hold a mods.toml (the mod files) for the class annotated with @Mod. */
    static Class<?> findModClass() {
        try {
            for (URL toml : modFiles()) {
                for (String name : classNames(toml)) {
                    if (hasModAnnotation(name)) return Class.forName(name.replace('/', '.'));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Failed to scan for the @Mod class", e);
        }
        throw new IllegalStateException("No @Mod class found next to " + MODS_TOML);
    }

    static List<URL> modFiles() throws IOException {
        List<URL> urls = new ArrayList<>();
        Enumeration<URL> e = ClassLoader.getSystemClassLoader().getResources(MODS_TOML);
        while (e.hasMoreElements()) urls.add(e.nextElement());
        return urls;
    }

    /** Internal names of the classes in the jar or directory holding the given mods.toml. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(JarEntry::getName).filter(n -> n.endsWith(".class"))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6)));
            }
        } else {
            Path root;
            try {
                root = Paths.get(toml.toURI()).getParent().getParent();
            } catch (java.net.URISyntaxException ex) {
                throw new IOException(ex);
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    String rel = root.relativize(p).toString().replace('\\', '/');
                    names.add(rel.substring(0, rel.length() - 6));
                });
            }
        }
        return names;
    }

    private static boolean hasModAnnotation(String internalName) throws IOException {
        boolean[] found = {false};
        try (InputStream in = ClassLoader.getSystemResourceAsStream(internalName + ".class")) {
            if (in == null) return false;
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (descriptor.equals(MOD_DESC)) found[0] = true;
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
        return found[0];
    }
}
