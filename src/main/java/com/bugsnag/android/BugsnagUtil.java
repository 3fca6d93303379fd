package com.bugsnag.android;

import android.content.Context;
import android.provider.Settings.Global;

import io.foxtrot.android.sdk.runtime.ConfigHolder;

import java.util.Map;

/**
 * Foxtrot SDK helper placed in Bugsnag's package (it is not part of bugsnag-android): builds the SDK's
 * Bugsnag configuration from the SDK config and adds the SDK's data to an error before it is sent.
 */
public final class BugsnagUtil {
    private static final String SDK_TAB = "Foxtrot SDK";
    // the SDK version the event factory stamps on every SDK event
    private static final String SDK_VERSION = "0.11.14";

    private BugsnagUtil() {
    }

    public static Configuration getBugsnagConfig(final ConfigHolder configHolder) {
        return new Configuration(configHolder.getConfig().getString("sdk.bugsnag.api_key"));
    }

    public static void setFoxtrotSDKInfoOnError(final Error error, final Context context, final Configuration configuration) {
        error.addToTab(SDK_TAB, "version", SDK_VERSION);
        error.addToTab(SDK_TAB, "hostPackage", context.getPackageName());
        error.addToTab(SDK_TAB, "hostVersion", configuration.getAppVersion());
    }

    public static void setUserDcOnError(final Error error, final String userDc) {
        error.addToTab("user", "dc", userDc);
    }

    // Missing settings are reported as an empty string, as the SDK's device settings metric does
    public static void setDeviceInfoOnError(final Context context, final Error error) {
        final Map<String, Object> deviceData = error.getDeviceData();
        deviceData.put("airplaneModeOn", readSetting(context, Global.AIRPLANE_MODE_ON));
        deviceData.put("autoTime", readSetting(context, Global.AUTO_TIME));
        deviceData.put("autoTimeZone", readSetting(context, Global.AUTO_TIME_ZONE));
    }

    private static String readSetting(final Context context, final String key) {
        final String value = Global.getString(context.getContentResolver(), key);
        return value == null ? "" : value;
    }
}
