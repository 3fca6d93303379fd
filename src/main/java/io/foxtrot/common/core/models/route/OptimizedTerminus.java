/*
 * Route endpoint type that inherits every member of the deprecated OptimizedWarehouse and adds
 * none of its own.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

@Keep
public interface OptimizedTerminus extends OptimizedWarehouse {
}
