// Stand-in for the game's launchers (client and dedicated server mains), as an example run: starts a client with the
// mod loaded, its singleplayer server and a dedicated server, ticks the servers, prints what the mod registered, exits.
package net.neoforged.fml.loading;

import java.lang.reflect.Field;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import org.spongepowered.asm.mixin.MixinEnvironment;

public final class ExampleRun {
    private ExampleRun() {
    }

    public static void main(String[] args) throws Exception {
        // Client, singleplayer server and dedicated server all start in this one JVM; the game
        // launches a client or a dedicated server as separate processes.
        Minecraft minecraft = StubLoader.startClient();
        IntegratedServer singleplayer = StubLoader.startIntegratedServer();
        DedicatedServer dedicated = StubLoader.startDedicatedServer();
        // Three ticks each, then the run exits, unlike the game's mains, which loop until stopped.
        for (int i = 0; i < 3; i++) {
            singleplayer.tickServer(() -> true);
            dedicated.tickServer(() -> true);
        }
        // Loads every class a mixin targets (what Mixin's audit option does), so each mixin gets applied.
        MixinEnvironment.getCurrentEnvironment().audit();
        String modId = StubLoader.container().getModId();
        System.out.println("Mod loaded: " + modId + " (client window " + minecraft.getWindow().getWidth() + "x"
            + minecraft.getWindow().getHeight() + ")");
        System.out.println("Mixins applied: " + MixinAgent.appliedMixins());
        System.out.println("Mixin failures: " + MixinAgent.failures().size());
        Object recorded = Class.forName("net.melraren.brokencore.api.dsl.SideUtil").getMethod("getMC_DEDICATED_SERVER").invoke(null);
        System.out.println("Servers ticked " + dedicated.getTickCount() + " times; ServerMixin recorded the dedicated server: "
            + (recorded == dedicated) + ", the integrated one: " + (recorded == singleplayer));
        System.out.println("Server work queue joined as a tickable: " + hasQueue(dedicated));
        Class<?> packets = Class.forName("net.melraren.brokencore.api.network.PacketRegistry");
        Field prototypes = packets.getDeclaredField("prototypes");
        prototypes.setAccessible(true);
        System.out.println("Packets: " + ((Map<?, ?>) prototypes.get(packets.getField("INSTANCE").get(null))).keySet());
        for (ResourceLocation id : BuiltInRegistries.REGISTRY.keySet()) {
            if (id.getNamespace().equals(modId)) {
                System.out.println("Registry " + id + ": " + ((Registry<?>) BuiltInRegistries.REGISTRY.get(id)).keySet());
            }
        }
        System.exit(0);
    }

    private static boolean hasQueue(MinecraftServer server) throws ReflectiveOperationException {
        return server.getClass().getMethod("getBc_queue").invoke(server) != null;
    }
}
