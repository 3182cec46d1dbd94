// Stand-in for Forge's LazyOptional: a value that may be absent.
package net.minecraftforge.common.util;

public class LazyOptional<T> {
    private final T value;

    private LazyOptional(T value) { this.value = value; }

    public static <T> LazyOptional<T> of(T value) { return new LazyOptional<>(value); }

    public T orElse(T other) { return value != null ? value : other; }
}
