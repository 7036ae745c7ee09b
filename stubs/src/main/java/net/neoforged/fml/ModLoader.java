// Stand-in for NeoForge's ModLoader: posts mod-bus events (e.g. RegisterShadersEvent) to the loaded mod's bus.
package net.neoforged.fml;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.loading.StubLoader;

public final class ModLoader {
    private ModLoader() {
    }

    public static <T extends Event> T postEvent(T event) {
        // Posts to the one loaded mod's bus; NeoForge posts to every mod's bus.
        return StubLoader.MOD_BUS.post(event);
    }
}
