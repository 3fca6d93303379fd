/*
 * Immutable generic pair compared by value. IndexedValue extends it, and KeyMapFunction and
 * ValueMapFunction return it from their entry mappings.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.google.guava.base.Objects;

import java.util.Arrays;

public class Pair2<A, B> {
    private final A first;
    private final B second;

    /**
     * Package-private so subclasses in this package can call it; other code uses of.
     */
    Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> of(A first, B second) {
        return new Pair2<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so a Pair2 and an IndexedValue with equal parts compare equal in either
        // order.
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2 other = (Pair2) o;
        return Objects.equal(first, other.first) && Objects.equal(second, other.second);
    }

    @Override
    public int hashCode() {
        // Hashes the same two parts that equals compares; null parts are allowed.
        return Arrays.hashCode(new Object[]{first, second});
    }
}
