/*
 * Supplies a timestamped location wrapped in Optional, so the result can be absent.
 */
package app.time;

import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.annimon.stream.Optional;

public interface LocationProvider {
  Optional<TimestampedLocation> getLocation();
}
