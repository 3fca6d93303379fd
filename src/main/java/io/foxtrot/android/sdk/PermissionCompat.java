/*
 * Bootstraps the SDK and checks Android permissions. initialize installs the calibrated clock,
 * enables write-ahead logging and starts metric recording. createClient and createSdk both run it
 * on the application context, choose a fake or real network module, and build a dependency
 * component from that module and the others. checkPermission reports whether a permission is
 * granted and, if it is not, whether the manifest lacks it or the user refused it.
 */
package io.foxtrot.android.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.time.MonotonicClock;

import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.data_source.clock.BootResetClockCalibrator;
import io.foxtrot.android.sdk.data_source.clock.CalibratedClock;
import io.foxtrot.android.sdk.data_source.clock.ClockSource;
import io.foxtrot.android.sdk.device.StartMetricRecordingReceiver;
import io.foxtrot.android.sdk.exceptions.bugsnag.BugsnagMetadataEnricher;
import io.foxtrot.android.sdk.location.di.LocationManagerProvider;
import io.foxtrot.android.sdk.migrations.DatabaseMigrations;
import io.foxtrot.android.sdk.network.di.NetworkModule;
import io.foxtrot.android.sdk.network.optimizer.FakeServiceFactory;
import io.foxtrot.android.sdk.route.factory.RouteModule;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.driveranalytics.di.DriverAnalyticsModule;
import io.foxtrot.foxtrot.DaggerSdkComponent;
import io.foxtrot.foxtrot.SdkProvider;
import io.foxtrot.invoices.InvoicesModule;

public final class PermissionCompat {
    /**
     * Starts GPS calibration and NTP sync on two new threads so this call does not wait for them.
     * The calibrated clock is installed right after, so it can be in use before either calibration
     * has finished.
     */
    static void initialize(Context context) {
        ClockSource source = new ClockSource();
        MonotonicClock clock = MonotonicClock.getInstance();
        BootResetClockCalibrator boot = BootResetClockCalibrator.getInstance(context);
        new Thread(() -> BootResetClockCalibrator.requestGpsCalibration(boot)).start();
        new Thread(() -> BootResetClockCalibrator.startNtpSync(boot)).start();
        ClockUtils.setClock(new CalibratedClock(source, clock, boot));
        DatabaseMigrations.enableWriteAheadLogging(context);
        // An explicit intent, so only StartMetricRecordingReceiver receives this broadcast.
        context.sendBroadcast(new Intent(context, StartMetricRecordingReceiver.class));
    }

    /**
     * Runs initialize on every call. The fake service is chosen when the identifier is the literal
     * TEST_KIT_SDK_KEY or the fxt_sdk_test_mode resource is true. For example,
     * Optional.of("TEST_KIT_SDK_KEY") gives FakeServiceFactory even with the flag false, while
     * Optional.empty() with the flag false gives the real NetworkModule.
     */
    static FoxtrotClient createClient(Context c, Optional<String> sessionProfileIdentifier) {
        NetworkModule apiService;
        // Every later step gets the application context, never the Context passed in.
        Context context = c.getApplicationContext();
        initialize(context);
        ConfigHolder configHolder = ConfigHolder.getInstance(context, RawResourceIds.defaultfoxtrotsdk, RawResourceIds.foxtrotsdk);
        if ((sessionProfileIdentifier.isPresent() && "TEST_KIT_SDK_KEY".equals(sessionProfileIdentifier.get())) || context.getResources().getBoolean(SdkResourceIds.fxt_sdk_test_mode)) {
            apiService = new FakeServiceFactory(sessionProfileIdentifier);
        } else {
            apiService = new NetworkModule(sessionProfileIdentifier);
        }
        FoxtrotComponentImpl.Builder builder = FoxtrotComponentImpl.builder();
        builder.setAppModule(new ContextHolder(context));
        builder.routeModule(new RouteModule());
        builder.setExceptionsModule(new BugsnagMetadataEnricher("dcId"));
        // The config holder is wrapped in an SdkModule, whose configureTracker is what
        // TrackerFactory later uses to apply client overrides.
        builder.setContextModule(new SdkModule(configHolder));
        builder.setNetworkModule(apiService);
        builder.setLocationModule(new LocationManagerProvider(context));
        return builder.build();
    }

    /**
     * Like createClient but without an identifier. Only the fxt_sdk_test_mode resource decides
     * between fake and real services, and the component also gets the invoices and
     * driver-analytics modules.
     */
    public static SdkProvider createSdk(Context c) {
        NetworkModule apiService;
        Context context = c.getApplicationContext();
        initialize(context);
        ConfigHolder configHolder = ConfigHolder.getInstance(context, RawResourceIds.defaultfoxtrotsdk, RawResourceIds.foxtrotsdk);
        if (context.getResources().getBoolean(SdkResourceIds.fxt_sdk_test_mode)) {
            apiService = new FakeServiceFactory(Optional.empty());
        } else {
            apiService = new NetworkModule(Optional.empty());
        }
        DaggerSdkComponent.Builder builder = DaggerSdkComponent.builder();
        builder.contextModule(new ContextHolder(context));
        builder.routeModule(new RouteModule());
        builder.exceptionsModule(new BugsnagMetadataEnricher("dcId"));
        builder.dataModule(new SdkModule(configHolder));
        builder.networkModule(apiService);
        builder.locationModule(new LocationManagerProvider(context));
        builder.invoicesModule(new InvoicesModule());
        builder.routeAnalysisModule(new DriverAnalyticsModule());
        return builder.build();
    }

    /**
     * On API 23 and above this delegates to checkPermissionApi23 and rethrows a missing-package
     * error as the unchecked throwable that AppBootstrap.propagate returns. Below 23 only the
     * manifest is consulted, so NOT_GRANTED_BY_USER is never returned there.
     */
    public static PermissionStatus checkPermission(Context c, String permission) {
        PermissionStatus status;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                return checkPermissionApi23(c, permission);
            } catch (PackageManager.NameNotFoundException e) {
                throw AppBootstrap.propagate(e);
            }
        } else if (-1 == c.getPackageManager().checkPermission(permission, c.getPackageName())) {
            AppBootstrap.log("Permission %s is not granted via the AndroidManifest", permission);
            status = PermissionStatus.NOT_GRANTED_BY_MANIFEST;
        } else {
            status = PermissionStatus.GRANTED;
        }
        return status;
    }

    @TargetApi(23)
    private static PermissionStatus checkPermissionApi23(Context c, String permission) throws PackageManager.NameNotFoundException {
        boolean notGranted;
        if ("android.permission.WRITE_SETTINGS".equals(permission)) {
            notGranted = !Settings.System.canWrite(c);
        } else if ("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS".equals(permission)) {
            notGranted = !c.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(c.getPackageName());
        } else {
            notGranted = ContextCompat.checkSelfPermission(c, permission) != 0;
        }
        // The package lookup below can throw NameNotFoundException, which checkPermission turns
        // into an unchecked throw.
        if (notGranted) {
            // Requested in the manifest but not granted means the user denied it
            return Stream.of(c.getPackageManager().getPackageInfo(c.getPackageName(), 4096).requestedPermissions).anyMatch(permission::equals)
                    ? PermissionStatus.NOT_GRANTED_BY_USER : PermissionStatus.NOT_GRANTED_BY_MANIFEST;
        }
        return PermissionStatus.GRANTED;
    }

    /**
     * Three outcomes: granted, missing from the manifest, or declared in the manifest but not
     * granted.
     */
    public enum PermissionStatus {
        NOT_GRANTED_BY_MANIFEST,
        NOT_GRANTED_BY_USER,
        GRANTED
    }
}
