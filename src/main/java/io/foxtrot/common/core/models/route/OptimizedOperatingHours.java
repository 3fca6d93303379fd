/*
 * Deprecated read-only start-and-end pair, kept as the parent type of OptimizedTimeWindow.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import org.joda.time.DateTime;

@Deprecated @Keep public interface OptimizedOperatingHours {
  DateTime getEnd();
  DateTime getStart();
}
