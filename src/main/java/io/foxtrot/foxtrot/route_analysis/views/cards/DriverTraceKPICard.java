/*
 * KPI card for driver trace. It inflates four trace rows into the base card's visual container.
 * setDriverTraceGoal applies the overall pass state and then colours each row from its own flag in
 * the DeviceConnectedGoal.
 */
package io.foxtrot.foxtrot.route_analysis.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import io.foxtrot.driveranalytics.models.DeviceConnectedGoal;
import io.foxtrot.foxtrot.R;

public class DriverTraceKPICard extends BaseKPICard {

  private final DriverTraceItem drivingDetectedItem;
  private final DriverTraceItem endpointEventsItem;
  private final DriverTraceItem keepDeviceOnItem;
  private final DriverTraceItem keepLocationOnItem;

  public DriverTraceKPICard(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    ViewGroup visual = findViewById(R.id.visual);
    // The rows are inflated into the container after the base constructor has run, so the lookups
    // below can find them.
    inflate(context, R.layout.driver_trace_layout, visual);

    drivingDetectedItem = findViewById(R.id.driving_detected);
    endpointEventsItem = findViewById(R.id.endpoint_events);
    keepDeviceOnItem = findViewById(R.id.keep_device_on);
    keepLocationOnItem = findViewById(R.id.keep_location_on);
  }

  @Override
  protected CharSequence getKPIInfo() {
    return getContext().getString(R.string.driver_trace_info);
  }

  @Override
  protected CharSequence getKPITitle() {
    return getContext().getString(R.string.driver_trace);
  }

  public void setDriverTraceGoal(DeviceConnectedGoal deviceConnectedGoal) {
    applyPassState(deviceConnectedGoal.getDidPass());
    // Must follow applyPassState, which has just painted the container with the pass or fail
    // background. This overrides it with a fixed light grey behind the rows.
    findViewById(R.id.visual).setBackgroundColor(0xFFEFEFEF);

    // Each flag may be null, which the row shows as passed.
    drivingDetectedItem.setColorsForPass(deviceConnectedGoal.getDrivingDetected());
    endpointEventsItem.setColorsForPass(deviceConnectedGoal.getEndpointEvents());
    keepDeviceOnItem.setColorsForPass(deviceConnectedGoal.getDeviceOn());
    keepLocationOnItem.setColorsForPass(deviceConnectedGoal.getLocationOn());
  }
}
