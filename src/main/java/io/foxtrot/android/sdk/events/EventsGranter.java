package io.foxtrot.android.sdk.events;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ResultReceiver;
import android.util.Base64;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import io.foxtrot.android.sdk.RawResourceIds;
import io.foxtrot.common.core.exceptions.FoxtrotException;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Receives an intent that names a package and a ResultReceiver. If the package's signature matches
 * the one in a raw resource, it gets read access to this app's fxt_sdk_events URI. The receiver
 * gets 0 on a grant and -1 on a refusal.
 */
@Keep public class EventsGranter extends IntentService {

    public static final String PACKAGE_GRANT_KEY = "package_to_grant";
    public static final String RESULT_RECEIVER_KEY = "result_receiver";

    /**
     * Holds the expected Base64 signature once it has been read; it is empty until first use.
     */
    private AtomicReference<Optional<String>> allowedSignature;

    public EventsGranter() {
        super("Events Granter");

        allowedSignature = new AtomicReference<>(Optional.empty());
    }

    private String getBase64Signature() {
        // The resource is read on the first check and reused for later intents.
        if (!allowedSignature.get().isPresent()) {
            allowedSignature.set(Optional.of(readSignatureFromResource()));
        }
        return allowedSignature.get().get();
    }

    private void handleIntent(@Nullable Intent callingIntent) {
        // An intent without both extras gets no reply, since there is no receiver to answer or no
        // package to check.
        if (callingIntent == null ||
            callingIntent.getStringExtra(PACKAGE_GRANT_KEY) == null ||
            callingIntent.getParcelableExtra(RESULT_RECEIVER_KEY) == null)
            return;

        // we have a valid intent, process it
        String pkg = callingIntent.getStringExtra(PACKAGE_GRANT_KEY);
        ResultReceiver rr = callingIntent.getParcelableExtra(RESULT_RECEIVER_KEY);

        // verify that the caller is a trusted source.
        if (isAllowedCaller(pkg)) {
            // grant the permissions
            String authority = String.format("content://%s.fxt_sdk_events", getPackageName());
            grantUriPermission(pkg, Uri.parse(authority), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // send the result
            rr.send(0, null);
        } else {
            // send the failure result
            rr.send(-1, null);
        }
    }

    /**
     * Verifies whether a given package should be granted access to the SDK events.
     *
     * @param packageName the package name of the caller.
     * @return true if the caller package is of a trusted application, false otherwise.
     */
    private boolean isAllowedCaller(String packageName) {
        // get the package manager
        PackageManager packageManager = getPackageManager();
        // verify that the package's single signature matches the signature read from resources
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only a package with a single signature can match; more than one is refused.
            if (packageInfo.signatures.length > 1)
                return false;
            // NO_WRAP yields one unbroken line. The comparison is exact, so the resource text must
            // hold nothing but the encoded signature.
            String pkgBase64Sig = Base64.encodeToString(packageInfo.signatures[0].toByteArray(), Base64.NO_WRAP);
            if (getBase64Signature().equals(pkgBase64Sig))
                return true;
        } catch (PackageManager.NameNotFoundException ignored) {}

        // A package that is not installed is not allowed.
        return false;
    }

    private String readSignatureFromResource() {
        // Debuggable builds compare against debug_reader, all other builds against trusted_reader.
        boolean isDebugBuild = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        int readerId = isDebugBuild ? RawResourceIds.debug_reader : RawResourceIds.trusted_reader;

        try (InputStream trustedReaderStream = getResources().openRawResource(readerId);
             Reader reader = new InputStreamReader(trustedReaderStream)) {
            return CharStreams.toString(reader);
        } catch (IOException e) {
            // onHandleIntent absorbs this exception, so the caller receives no result.
            throw new FoxtrotException("Invalid 'reader' raw resource");
        }
    }


    /**
     * Every exception is swallowed so one bad intent cannot stop the service; in that case no
     * result is sent.
     */
    @Override protected void onHandleIntent(@Nullable Intent intent) {
        try {
            handleIntent(intent);
        } catch (Exception ignored) { } // absorb all the errors here.
    }
}
