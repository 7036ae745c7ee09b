// Stand-in for endec's SerializationContext: the (here always empty) set of attributes passed through encoding.
package io.wispforest.endec;

public final class SerializationContext {
    private static final SerializationContext EMPTY = new SerializationContext();

    private SerializationContext() {
    }

    public static SerializationContext empty() {
        return EMPTY;
    }
}
