// Stand-in for NeoForge's FMLClientSetupEvent: client setup, fired on the mod bus on the client.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;

public class FMLClientSetupEvent extends Event {
    private final ModContainer container;

    public FMLClientSetupEvent(ModContainer container) {
        this.container = container;
    }

    public ModContainer getContainer() {
        return container;
    }
}
