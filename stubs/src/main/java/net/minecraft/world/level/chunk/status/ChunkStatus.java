// Stand-in for Minecraft's ChunkStatus: the generation stages of a chunk (the stand-in's chunks are always full).
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { EMPTY, BIOMES, NOISE, SURFACE, CARVERS, FEATURES, FULL }
