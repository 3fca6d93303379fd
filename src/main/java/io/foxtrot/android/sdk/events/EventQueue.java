/*
 * Accepts events to record and can discard everything queued.
 */
package io.foxtrot.android.sdk.events;

public interface EventQueue {

  void clear();

  Event add(Event event);
}
