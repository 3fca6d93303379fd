package io.foxtrot.android.sdk.device.location;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/** Reads the location mode from the secure settings. */
public final class SettingsLocationSettings implements LocationSettings {
    private final ContentResolver contentResolver;

    private SettingsLocationSettings(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public static LocationSettings create(Context context) {
        return new SettingsLocationSettings(context.getContentResolver());
    }

    @Override
    public String getLocationModeName() {
        int mode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        switch (mode) {
            case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                return "SENSORS_ONLY";
            case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                return "BATTERY_SAVING";
            case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                return "HIGH_ACCURACY";
            default:
                return "OFF";
        }
    }
}
