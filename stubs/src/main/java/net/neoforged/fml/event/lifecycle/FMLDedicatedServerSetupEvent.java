// Stand-in for NeoForge's FMLDedicatedServerSetupEvent: dedicated server setup, fired on the mod bus on a dedicated server.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;

public class FMLDedicatedServerSetupEvent extends Event {
    private final ModContainer container;

    public FMLDedicatedServerSetupEvent(ModContainer container) {
        this.container = container;
    }

    public ModContainer getContainer() {
        return container;
    }
}
