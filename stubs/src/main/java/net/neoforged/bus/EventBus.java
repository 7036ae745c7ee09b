// Stand-in for NeoForge's EventBus: keeps listeners in registration order and calls those whose event class matches.
package net.neoforged.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Object> consumer) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(eventType, e -> consumer.accept(eventType.cast(e))));
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener l : listeners) {
            // Subclasses match too; there is no priority ordering or skipping of cancelled events,
            // which NeoForge's bus has.
            if (l.type().isInstance(event)) l.consumer().accept(event);
        }
        return event;
    }
}
