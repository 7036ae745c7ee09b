// Stand-in for Minecraft's RenderStateShard: a named piece of render state with the actions that set it up and clear it.
package net.minecraft.client.renderer;

public abstract class RenderStateShard {
    protected final String name;
    protected Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        this.setupState.run();
    }

    public void clearRenderState() {
        this.clearState.run();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
