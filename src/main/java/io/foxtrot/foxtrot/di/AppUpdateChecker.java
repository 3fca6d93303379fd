/*
 * Fetches minimum and latest version codes from AppVersionApi, stores them in the "app_versions"
 * preferences, and compares them with the installed version code to decide whether to show a
 * blocking or an optional update dialog. checkForUpdates drives the required path: fetch, save,
 * then showRequiredUpdate, which reads back what was just saved. showOptionalUpdate only reads
 * previously saved values, so it shows nothing until a fetch has succeeded. Both dialogs send the
 * update button through buildStoreIntent, which picks the app store or a separate updater app
 * depending on who installed the app.
 */
package io.foxtrot.foxtrot.di;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;


import com.google.common.collect.ImmutableMap;

import io.foxtrot.foxtrot.analytics.LoggerProvider;
import io.foxtrot.foxtrot.api.AppVersionApi;
import io.foxtrot.foxtrot.bugtracker.Bugs;

import java.util.Map;

public class AppUpdateChecker {
    public static final int NO_FLAGS = 0;
    /**
     * Maps each app package name to the package of its companion updater app. Package names not
     * listed fall back to the updater package hard-coded in buildStoreIntent.
     */
    private static final Map<String, String> UPDATER_PACKAGES = ImmutableMap.of("io.foxtrot.foxtrot.development", "io.foxtrot.foxtrotupdater.development", "io.foxtrot.foxtrot.staging", "io.foxtrot.foxtrotupdater.staging", "io.foxtrot.foxtrot", "io.foxtrot.foxtrotupdater");
    /**
     * Package-private so that CancelClickListener and NegativeClickListener can reach the context
     * for logging.
     */
    final Context context;
    private final AppVersionApi listener;

    /**
     * Pair of version codes handed to AppVersionCallback.onSuccess: the lowest allowed code and
     * the newest available one.
     */
    public static class VersionInfo {
        private final int minVersion;
        private final int latestVersion;

        public VersionInfo(int i, int i2) {
            this.minVersion = i;
            this.latestVersion = i2;
        }

        public int getLatestVersion() {
            return this.latestVersion;
        }

        public int getMinVersion() {
            return this.minVersion;
        }
    }

    /**
     * Writes both codes with apply(), which updates the in-memory preferences at once. This lets
     * showRequiredUpdate read them immediately afterwards in onSuccess.
     */
    static void saveVersions(AppUpdateChecker checker, VersionInfo versionInfo) {
        checker.context.getSharedPreferences("app_versions", 0).edit().putInt("min_version", versionInfo.getMinVersion()).putInt("latest_version", versionInfo.getLatestVersion()).apply();
    }

    /**
     * Returns an intent that starts the update, or empty. If the recorded installer is the Play
     * Store package and that package is present, the result is a VIEW intent for this app's store
     * page, pinned to the store package. If no installer is recorded and the updater app is
     * present, the result is the updater's launch intent. Any other installer, or a missing
     * target, yields empty, and the caller then shows a toast.
     */
    private io.foxtrot.deps.annimon.stream.Optional<Intent> buildStoreIntent() {
        String packageName = this.context.getPackageName();
        String mappedPackage = UPDATER_PACKAGES.get(packageName);
        String updaterPackage = mappedPackage;
        if (mappedPackage == null) {
            updaterPackage = "io.foxtrot.foxtrotupdater";
        }
        PackageManager packageManager = this.context.getPackageManager();
        io.foxtrot.deps.annimon.stream.Optional installer = io.foxtrot.deps.annimon.stream.Optional.ofNullable(packageManager.getInstallerPackageName(this.context.getPackageName()));
        boolean found = true;
        if (installer.isPresent()) {
            if (((String) installer.get()).equals("com.android.vending")) {
                try {
                    packageManager.getPackageInfo("com.android.vending", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    found = false;
                }
                if (found) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    StringBuilder url = new StringBuilder("https://play.google.com/store/apps/details?id=");
                    url.append(this.context.getPackageName());
                    intent.setData(Uri.parse(url.toString()));
                    intent.setPackage("com.android.vending");
                    return io.foxtrot.deps.annimon.stream.Optional.of(intent);
                }
            }
        } else {
            try {
                packageManager.getPackageInfo(updaterPackage, 0);
            } catch (PackageManager.NameNotFoundException e2) {
                found = false;
            }
            if (found) {
                // getLaunchIntentForPackage can return null, which is why ofNullable is used here.
                return io.foxtrot.deps.annimon.stream.Optional.ofNullable(packageManager.getLaunchIntentForPackage(updaterPackage));
            }
        }
        return io.foxtrot.deps.annimon.stream.Optional.empty();
    }

    public AppUpdateChecker(Context context, AppVersionApi appVersionApi) {
        this.context = context;
        this.listener = appVersionApi;
    }

    /**
     * Only the required-update check runs here. On error nothing is saved, and any previously
     * stored codes stay in place.
     */
    public void checkForUpdates(final Activity activity) {
        this.listener.fetchAppVersions(new AppVersionApi.AppVersionCallback() {
            @Override
            public void onSuccess(VersionInfo versionInfo) {
                // Saving must come first, because showRequiredUpdate reads min_version from
                // preferences rather than from versionInfo.
                AppUpdateChecker.saveVersions(AppUpdateChecker.this, versionInfo);
                AppUpdateChecker.showRequiredUpdate(AppUpdateChecker.this, activity);
            }

            @Override
            public void onError(Exception exception) {
                Bugs.getDefaultTracker().reportException(exception);
            }
        });
    }

    /**
     * Falls back to Integer.MAX_VALUE when the app's own package can't be looked up. No stored
     * version can then exceed it, so neither dialog appears.
     */
    private int getVersionCode() {
        int i;
        try {
            i = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Bugs.getDefaultTracker().reportException(e);
            i = Integer.MAX_VALUE;
        }
        return i;
    }

    static void showRequiredUpdate(final AppUpdateChecker checker, Activity activity) {
        final Activity activity2 = activity;
        // Skips the dialog for a finishing or destroyed activity, which can no longer host a
        // window.
        if (!(activity2.isFinishing() || activity2.isDestroyed())) {
            int i = checker.context.getSharedPreferences("app_versions", 0).getInt("min_version", -1);
            // A missing key (the -1 sentinel) becomes Integer.MIN_VALUE, so the comparison below
            // is false for any installed code. Example: stored 42 with installed 40 gives 42 > 40,
            // and the dialog shows. With nothing stored, MIN_VALUE > 40 is false.
            int minVersion = (i == -1 ? io.foxtrot.deps.annimon.stream.Optional.<Integer>empty() : io.foxtrot.deps.annimon.stream.Optional.of(Integer.valueOf(i))).orElse(Integer.MIN_VALUE).intValue();
            int versionCode = checker.getVersionCode();
            if (minVersion > versionCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
                builder.setTitle(io.foxtrot.foxtrot.R.string.update_required);
                builder.setMessage(io.foxtrot.foxtrot.R.string.update_required_message);
                // There is a single neutral button. Together with setCancelable(false) below, back
                // presses and outside taps can't close the dialog, so the user must press update.
                builder.setNeutralButton(io.foxtrot.foxtrot.R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        io.foxtrot.deps.annimon.stream.Optional<Intent> storeIntent = checker.buildStoreIntent();
                        if (storeIntent.isPresent()) {
                            checker.context.startActivity(storeIntent.get().addFlags(268435456));
                        } else {
                            Toast.makeText(activity2, activity2.getString(io.foxtrot.foxtrot.R.string.cannot_find_app_store), 1).show();
                        }
                        // Dismisses even when no intent was found. The dialog reappears only when
                        // showRequiredUpdate runs again.
                        dialogInterface.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    }

    public void showOptionalUpdate(final String str, final Activity activity) {
        if (!(activity.isFinishing() || activity.isDestroyed())) {
            // Uses the same sentinel handling as showRequiredUpdate, but on latest_version. This
            // method never fetches, so it relies on an earlier successful checkForUpdates.
            int i = this.context.getSharedPreferences("app_versions", 0).getInt("latest_version", -1);
            int latestVersion = (i == -1 ? io.foxtrot.deps.annimon.stream.Optional.<Integer>empty() : io.foxtrot.deps.annimon.stream.Optional.of(Integer.valueOf(i))).orElse(Integer.MIN_VALUE).intValue();
            int versionCode = getVersionCode();
            if (latestVersion > versionCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(io.foxtrot.foxtrot.R.string.update_available);
                builder.setMessage(io.foxtrot.foxtrot.R.string.update_message);
                builder.setPositiveButton(io.foxtrot.foxtrot.R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Records the press through the logger's user id, tagged with the
                        // caller-supplied string.
                        LoggerProvider.getLogger(AppUpdateChecker.this.context).setUserId("update version pressed - " + str);
                        io.foxtrot.deps.annimon.stream.Optional<Intent> storeIntent = AppUpdateChecker.this.buildStoreIntent();
                        if (storeIntent.isPresent()) {
                            AppUpdateChecker.this.context.startActivity(storeIntent.get().addFlags(268435456));
                        } else {
                            Toast.makeText(activity, activity.getString(io.foxtrot.foxtrot.R.string.cannot_find_app_store), 1).show();
                        }
                        dialogInterface.dismiss();
                    }
                });
                // NegativeClickListener calls cancel(), which also fires the CancelClickListener
                // set on the next line. Pressing cancel therefore runs both listeners, with the
                // cancel listener running last.
                builder.setNegativeButton(io.foxtrot.foxtrot.R.string.cancel, new NegativeClickListener(this, str));
                builder.setOnCancelListener(new CancelClickListener(this, str));
                builder.create().show();
            }
        }
    }
}
