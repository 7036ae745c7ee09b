// Stand-in for Minecraft's LongArrayTag: an NBT long array.
package net.minecraft.nbt;

public class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public long[] getAsLongArray() { return data; }
    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && java.util.Arrays.equals(data, t.data); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
