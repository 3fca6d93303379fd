/*
 * Supplies sequence numbers one at a time through next.
 */
package io.foxtrot.android.sdk.c2.pending;

public interface SequenceSource {
    long next();
}
