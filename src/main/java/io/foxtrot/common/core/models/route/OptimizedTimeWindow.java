/*
 * Time-window view that adds no members; it redeclares OptimizedOperatingHours' start and end so
 * callers can name this type instead of the deprecated one.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import org.joda.time.DateTime;

@Keep
public interface OptimizedTimeWindow extends OptimizedOperatingHours {
    @Override
    DateTime getEnd();

    @Override
    DateTime getStart();
}
