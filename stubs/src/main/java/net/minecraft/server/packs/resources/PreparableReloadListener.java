// Stand-in for Minecraft's PreparableReloadListener: something that reloads with the resources. The game's
// staged reload (prepare off-thread, then apply) is one call here, made on the reloading thread.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
