// Stand-in for Minecraft's DimensionDataStorage: a level's saved data by id; dirty data is written as "<id>.dat" tags to an in-memory disk per data folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    /** The written files of every data folder, by folder and file name (the stand-in's disk). */
    private static final Map<String, Map<String, CompoundTag>> DISK = new HashMap<>();

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(File dataFolder, HolderLookup.Provider registries) {
        synchronized (DISK) {
            this.files = DISK.computeIfAbsent(dataFolder.getAbsolutePath(), k -> new HashMap<>());
        }
        this.registries = registries;
    }

    /** The loaded data of that id, else the one read from its file, else a new one. */
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag file = files.get(name + ".dat");
            if (file == null) return null;
            // The factory's data fix type is ignored here; Minecraft first upgrades the tag from
            // its saved data version.
            data = factory.deserializer().apply(file.getCompound("data"), registries);
            cache.put(name, data);
        }
        return (T) data;
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
    }

    /** Writes each dirty data's tag to its file and marks it clean. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag file = new CompoundTag();
            file.put("data", data.save(new CompoundTag(), registries));
            files.put(name + ".dat", file);
            data.setDirty(false);
        });
    }
}
