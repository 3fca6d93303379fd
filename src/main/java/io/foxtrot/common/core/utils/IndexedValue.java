/*
 * Pair of an int position and a value; getIndex and getValue name the pair's first and second, and
 * equality comes from Pair2.
 */
package io.foxtrot.common.core.utils;

public class IndexedValue<A> extends Pair2<Integer, A> {

    private IndexedValue(int first, A second) {
        super(first, second);
    }

    public static <A> IndexedValue<A> of(int first, A second) {
        return new IndexedValue<>(first, second);
    }

    public int getIndex() {
        return getFirst();
    }

    public A getValue() {
        return getSecond();
    }
}
