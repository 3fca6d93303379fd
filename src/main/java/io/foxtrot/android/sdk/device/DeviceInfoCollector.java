package io.foxtrot.android.sdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationManagerCompat;

import io.foxtrot.android.sdk.device.location.LocationSettings;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.route.InstallationNonceSource;
import io.foxtrot.deps.annimon.stream.Optional;

/** Collects the device's state from the system services. */
public final class DeviceInfoCollector implements DeviceInfoSupplier {
    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private final Context context;
    private final InstallationNonceSource nonceSource;
    private final LocationSettings locationSettings;

    private DeviceInfoCollector(Context context, InstallationNonceSource nonceSource, LocationSettings locationSettings) {
        this.context = context;
        this.nonceSource = nonceSource;
        this.locationSettings = locationSettings;
    }

    public static DeviceInfoCollector create(Context context, InstallationNonceSource nonceSource,
                                             LocationSettings locationSettings) {
        return new DeviceInfoCollector(context.getApplicationContext(), nonceSource, locationSettings);
    }

    @Override
    public DeviceInfo get() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        io.foxtrot.common.core.network.models.DeviceInfo base =
                new io.foxtrot.common.core.network.models.DeviceInfo.DeviceInfoBuilder()
                        .setInstallationNonce(nonceSource.getInstallationNonce())
                        .setLocationServicesEnabled(!"OFF".equals(locationSettings.getLocationModeName()))
                        .setNotificationsEnabled(NotificationManagerCompat.from(context).areNotificationsEnabled())
                        .setWifiEnabled(wifiManager.isWifiEnabled())
                        .setCarrier(telephonyManager.getNetworkOperatorName())
                        .setOsVersion(Build.VERSION.RELEASE)
                        .setDeviceModel(Build.MODEL)
                        .setExtra(Optional.empty())
                        .build();
        return DeviceInfo.builder()
                .setBase(base)
                .setApiLevel(String.valueOf(Build.VERSION.SDK_INT))
                .setDeviceBrand(Build.BRAND)
                .setGooglePlayServicesVersion(googlePlayServicesVersion())
                .build();
    }

    private String googlePlayServicesVersion() {
        try {
            return context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "none";
        }
    }
}
