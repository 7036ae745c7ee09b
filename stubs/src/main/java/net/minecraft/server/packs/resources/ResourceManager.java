// Stand-in for Minecraft's ResourceManager: a resource provider that can also list the files under a folder.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    /** Every file under {@code path} (in any namespace, subfolders included) whose location passes the filter. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
