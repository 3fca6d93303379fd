/*
 * Immutable pair of strings exposed as public final fields and built only through of. It does not
 * override equals or hashCode, so two pairs compare by identity.
 */
package io.foxtrot.common.core.network.models;

public class StringPair {
    public final String first;
    public final String second;

    private StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public static StringPair of(String first, String second) {
        return new StringPair(first, second);
    }
}
