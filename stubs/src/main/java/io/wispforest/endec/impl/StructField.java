// Stand-in for endec's StructField: a named field of struct S with its endec and getter.
package io.wispforest.endec.impl;

import io.wispforest.endec.Endec;
import java.util.function.Function;

public final class StructField<S, F> {
    final String name;
    final Endec<F> endec;
    final Function<S, F> getter;

    public StructField(String name, Endec<F> endec, Function<S, F> getter) {
        this.name = name;
        this.endec = endec;
        this.getter = getter;
    }
}
