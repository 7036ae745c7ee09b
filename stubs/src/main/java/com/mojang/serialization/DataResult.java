// Stand-in for DataFixerUpper's DataResult: either a value (Success) or an error message (Error).
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

public interface DataResult<R> {
    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    <T> DataResult<T> map(Function<? super R, ? extends T> function);

    R getOrThrow();

    default boolean isError() {
        return this instanceof Error;
    }

    record Success<R>(R value) implements DataResult<R> {
        @Override
        public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
            return success(function.apply(value));
        }

        @Override
        public R getOrThrow() {
            return value;
        }
    }

    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        @Override
        public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
            return error(messageSupplier);
        }

        @Override
        public R getOrThrow() {
            throw new IllegalStateException(messageSupplier.get());
        }
    }
}
