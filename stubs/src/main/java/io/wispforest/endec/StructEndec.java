// Stand-in for endec's StructEndec: an endec for a value made of named fields (what StructEndecBuilder builds).
package io.wispforest.endec;

public interface StructEndec<T> extends Endec<T> {
}
