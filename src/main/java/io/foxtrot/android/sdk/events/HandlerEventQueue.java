/*
 * Queues events by posting store work to an Android Handler. Adds and clears therefore run later
 * on that handler's thread, in posting order. The queue also keeps the store at or under a
 * configured maximum count.
 */
package io.foxtrot.android.sdk.events;

import android.os.Handler;

import io.foxtrot.android.sdk.runtime.ConfigHolder;

public class HandlerEventQueue implements EventQueue {
  private final EventStore store;
  private final QueueLimit limit;
  private final Handler handler;

  private HandlerEventQueue(EventStore store, QueueLimit limit, Handler handler) {
    this.store = store;
    this.limit = limit;
    this.handler = handler;
  }

  public static HandlerEventQueue create(EventStore store, QueueLimit limit, Handler handler) {
    return new HandlerEventQueue(store, limit, handler);
  }

  @Override
  public void clear() {
    handler.post(store::clear);
  }


  @Override
  public Event add(Event event) {
    // Returns before the event is stored. The count, trim and insert run together in one posted
    // task, so no other posted task runs between them. Example: with a maximum of 10000 and a
    // count of 10002, 3 events are removed, leaving 9999, and the add brings the store to 10000.
    handler.post(() -> {
      int count = store.getCount();
      // Drop the oldest events so the store stays within the limit
      if (count >= this.limit.getMaxCount()) {
        store.removeOldest(((count - this.limit.getMaxCount()) + 1));
      }
      store.add(event);
    });
    return event;
  }

  public static final class QueueLimit {
    private final int maxCount;

    private QueueLimit(int maxCount) {
      this.maxCount = maxCount;
    }

    public static QueueLimit fromSettings(ConfigHolder settings) {
      final Integer storedQueueLimit = settings.getConfig().getInt("sdk.events.max_count");
      // Falls back to 10000 when the config has no value for the key.
      final int configuredQueueLimit =
        storedQueueLimit == null ? 10000 : storedQueueLimit;
      return new QueueLimit(configuredQueueLimit);
    }

    public int getMaxCount() {
      return maxCount;
    }
  }
}
