// Stand-in for Minecraft's ChunkResult: a chunk, or the reason there is none.
package net.minecraft.server.level;

import java.util.function.Consumer;

public interface ChunkResult<T> {
    static <R> ChunkResult<R> of(R value) { return other -> value; }
    static <R> ChunkResult<R> error(String message) { return other -> other; }

    T orElse(T other);

    default ChunkResult<T> ifSuccess(Consumer<T> action) {
        T value = orElse(null);
        if (value != null) action.accept(value);
        return this;
    }
}
