/*
 * Reacts to push payloads by starting an immediate run of the wrapped Schedulable when the
 * payload's event_type field reads NEW_ANALYSIS. Payloads with any other event type, or with none,
 * are ignored.
 */
package io.foxtrot.driveranalytics.push;

import io.foxtrot.android.sdk.pubsub.PushNotificationHandler;
import io.foxtrot.deps.jackson.databind.JsonNode;
import io.foxtrot.driveranalytics.sync.Schedulable;

/**
 * Push notification handler that runs the given {@link Schedulable} when a NEW_ANALYSIS event
 * arrives.
 */
public class NewAnalysisListener implements PushNotificationHandler {

  private final Schedulable handler;

  private NewAnalysisListener(Schedulable handler) {
    this.handler = handler;
  }

  public static NewAnalysisListener create(Schedulable handler) {
    return new NewAnalysisListener(handler);
  }

  @Override
  public void handle(final JsonNode json) {
    boolean hasNewAnalysis = false;
    final JsonNode eventType = json.get("event_type");

    // Jackson's JsonNode.get returns null when the field is absent, so the null check keeps
    // payloads without event_type from throwing.
    if ((null != eventType) && "NEW_ANALYSIS".equals(eventType.asText())) {
      hasNewAnalysis = true;
    }

    if (hasNewAnalysis) {
      this.handler.runNow();
    }
  }
}
