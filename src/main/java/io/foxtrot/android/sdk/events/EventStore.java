/*
 * Event storage: add, count, trim oldest, and read recent entries.
 */
package io.foxtrot.android.sdk.events;

import java.util.List;

public interface EventStore {

  void clear();

  Event add(Event log);

  List<CompressedSDKEventBase> getEventsSince(Long timestamp);

  void removeOldest(int count);

  int getCount();
}
