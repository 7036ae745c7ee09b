// Stand-in for Minecraft's IntArrayTag: an NBT int array.
package net.minecraft.nbt;

public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsIntArray() { return data; }
    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && java.util.Arrays.equals(data, t.data); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
