// Stand-in for NeoForge's bus Event: base class of everything posted on an event bus.
package net.neoforged.bus.api;

public abstract class Event {
}
