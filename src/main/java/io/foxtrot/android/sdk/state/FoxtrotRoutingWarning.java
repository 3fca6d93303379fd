/*
 * Immutable routing warning that pairs a WarningState with a string detail map. It is what
 * ErrorStateDispatcher.publishWarning hands to listeners, and value equality lets two warnings
 * with the same type and details compare equal.
 */
package io.foxtrot.android.sdk.state;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.exceptions.FoxtrotWarning;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Map;
import java.util.Objects;

@Keep
public class FoxtrotRoutingWarning implements FoxtrotWarning {
    private final WarningState warningState;
    private final Map<String, String> details;

    public FoxtrotRoutingWarning(final WarningState warningState, final Map<String, String> details) {
        this.warningState = warningState;
        // Guava's ImmutableMap.copyOf takes a snapshot, so later changes to the caller's map do
        // not show here; it throws NullPointerException on a null map, key or value.
        this.details = ImmutableMap.copyOf(details);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final FoxtrotRoutingWarning that = (FoxtrotRoutingWarning) o;
        // The exact class match means a subclass instance never equals a base-class instance, even
        // when their fields match.
        return Objects.equals(warningState, that.warningState) && Objects.equals(details, that.details);
    }

    @Override
    public Map<String, String> getDetails() {
        return details;
    }

    @Override
    public int hashCode() {
        return Objects.hash(warningState, details);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("warningState", warningState)
                .add("details", details)
                .toString();
    }

    @Override
    public WarningState getType() {
        return warningState;
    }

}
