/*
 * Snapshots a set of device settings into one versioned device-settings metric. collect builds a
 * map from the location mode name and several global settings read as raw strings. On newer API
 * levels it also adds power-save mode and boot count, then serialises the map to JSON. Each entry
 * is read in its own try block, so a read that throws only leaves out that key and the others are
 * still reported.
 */
package io.foxtrot.android.sdk.device.metrics.providers;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings.Global;

import io.foxtrot.android.sdk.device.location.LocationSettings;
import io.foxtrot.android.sdk.device.metrics.DefaultDeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricType;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Collection;

public class DeviceSettingsCollector implements MetricCollector {
  /**
   * Sent in every payload under "version" as the string "1".
   */
  private static final int VERSION = 1;

  private final Context             context;
  private final DeviceMetricFactory metricFactory;
  private final LocationSettings locationInfo;

  private DeviceSettingsCollector(Context context, DeviceMetricFactory metricFactory, LocationSettings locationInfo) {
    // Keeps the application context, so the collector does not hold on to a shorter-lived
    // component such as an activity.
    this.context       = context.getApplicationContext();
    this.metricFactory = metricFactory;
    this.locationInfo  = locationInfo;
  }

  public static DeviceSettingsCollector create(Context context, LocationSettings locationInfo) {
    return new DeviceSettingsCollector(context, DefaultDeviceMetricFactory.create(context), locationInfo);
  }

  // Missing settings are reported as an empty string
  private String readSetting(String key) {
    // Global.getString returns null when the key has no stored value. That case is turned into ""
    // so the key is still reported rather than skipped.
    String ret = Global.getString(context.getContentResolver(), key);
    if (ret == null) {
      ret = "";
    }

    return ret;
  }

  @Override
  public Collection<DeviceMetricData> collect() {
    ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();

    builder.put("version",  String.valueOf(VERSION));
    // Each key is put at most once. ImmutableMap.Builder needs this, because build throws on
    // duplicate keys.
    try { builder.put("location_mode", locationInfo.getLocationModeName()); } catch (Exception e) {}
    try { builder.put("airplane_mode_on", getAirplaneModeOn()); } catch (Exception e) {}
    try { builder.put("bluetooth_on", getBluetoothOn()); } catch (Exception e) {}
    try { builder.put("auto_time", getAutoTime()); } catch (Exception e) {}
    try { builder.put("auto_time_zone", getAutoTimeZone()); } catch (Exception e) {}
    try { builder.put("wifi_on", getWifiOn()); } catch (Exception e) {}

    // Power-save mode is only read from Lollipop (API 21) and boot count only from Nougat (API
    // 24). On older versions these keys are left out of the payload entirely.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      try { builder.put("power_save_mode", String.valueOf(powerManager.isPowerSaveMode())); } catch (Exception e) {}
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      try { builder.put("boot_count", getBootCount()); } catch (Exception e) {}
    }

    return ImmutableSet.of(metricFactory.create(DeviceMetricType.DEVICE_SETTINGS, JsonUtils.toJson(builder.build())));
  }

  /**
   * These public getters return the raw setting text unparsed, or "" when the setting is unset.
   */
  public String getAirplaneModeOn() { return readSetting(Global.AIRPLANE_MODE_ON); }
  public String getBluetoothOn()    { return readSetting(Global.BLUETOOTH_ON);     }
  public String getAutoTime()        { return readSetting(Global.AUTO_TIME);        }
  public String getAutoTimeZone()  { return readSetting(Global.AUTO_TIME_ZONE);   }
  public String getWifiOn()         { return readSetting(Global.WIFI_ON);          }
  public String getBootCount()      { return readSetting(Global.BOOT_COUNT);       }
}
