// Stand-in for DataFixerUpper's DynamicOps: how a format (JSON, NBT...) makes and reads primitive values.
package com.mojang.serialization;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    DataResult<Number> getNumberValue(T input);

    default T createInt(int value) {
        return createNumeric(value);
    }

    /** A primitive can only stand alone: merging it into a non-empty prefix is an error. */
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        if (prefix != null && !prefix.equals(empty())) {
            return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix);
        }
        return DataResult.success(value);
    }
}
