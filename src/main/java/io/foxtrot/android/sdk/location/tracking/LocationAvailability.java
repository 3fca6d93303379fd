/*
 * Start and stop entry points for location tracking that report a boolean outcome and need fine
 * location permission.
 */
package io.foxtrot.android.sdk.location.tracking;

import androidx.annotation.RequiresPermission;

public interface LocationAvailability {
    @RequiresPermission(allOf = {"android.permission.ACCESS_FINE_LOCATION"})
    boolean canStart();

    @RequiresPermission(allOf = {"android.permission.ACCESS_FINE_LOCATION"})
    boolean canStop();
}
