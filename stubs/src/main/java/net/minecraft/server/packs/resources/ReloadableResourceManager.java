// Stand-in for Minecraft's ReloadableResourceManager: the resource manager of one pack type, reading
// <directory>/<namespace>/<path> (assets/... for the client) from every classpath root, the first root holding a
// file winning; a reload calls the registered listeners in order.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.HashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ReloadableResourceManager implements ResourceManager {
    private final PackType type;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public ReloadableResourceManager(PackType type) {
        this.type = type;
    }

    public void registerReloadListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** Stand-in for createReload: reloads every registered listener, in registration order, on this thread. */
    public void reload() {
        for (PreparableReloadListener listener : List.copyOf(listeners)) listener.reload(this);
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        URL url = loader().getResource(type.getDirectory() + "/" + location.getNamespace() + "/" + location.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        // A HashMap, so the order is unspecified; the game's listing is sorted by location.
        Map<ResourceLocation, Resource> found = new HashMap<>();
        try {
            for (Path root : roots()) {
                try (Stream<Path> namespaces = Files.list(root)) {
                    for (Path namespaceDir : namespaces.toList()) {
                        String namespace = namespaceDir.getFileName().toString().replace("/", "");
                        Path dir = namespaceDir.resolve(path);
                        if (!ResourceLocation.isValidNamespace(namespace) || !Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(Files::isRegularFile).toList()) {
                                String relative = namespaceDir.relativize(file).toString().replace('\\', '/');
                                // As in the game, a file whose name is no valid location is left out.
                                if (!ResourceLocation.isValidPath(relative)) continue;
                                ResourceLocation location = ResourceLocation.fromNamespaceAndPath(namespace, relative);
                                if (filter.test(location)) found.putIfAbsent(location, new Resource(() -> Files.newInputStream(file)));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** The type's folder in each classpath directory or jar that has one. */
    private List<Path> roots() throws IOException {
        List<Path> roots = new ArrayList<>();
        Enumeration<URL> urls = loader().getResources(type.getDirectory());
        while (urls.hasMoreElements()) {
            try {
                URI uri = urls.nextElement().toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened by an earlier listing
                    }
                }
                roots.add(Path.of(uri));
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return roots;
    }

    private static ClassLoader loader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : ReloadableResourceManager.class.getClassLoader();
    }
}
