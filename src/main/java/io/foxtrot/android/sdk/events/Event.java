package io.foxtrot.android.sdk.events;

/**
 * Marker interface for events that can be logged.
 */
public interface Event {
}
