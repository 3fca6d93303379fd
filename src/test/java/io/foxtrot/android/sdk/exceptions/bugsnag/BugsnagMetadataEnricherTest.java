package io.foxtrot.android.sdk.exceptions.bugsnag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.bugsnag.android.Client;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.Delivery;
import com.bugsnag.android.JsonStream;
import com.bugsnag.android.Report;
import com.bugsnag.android.SessionTrackingPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BugsnagMetadataEnricherTest {

    private final List<String> sent = new ArrayList<>();

    private Client client(final Application app, final String userDc) {
        final Configuration configuration = new Configuration("0123456789abcdef0123456789abcdef");
        configuration.setDelivery(new Delivery() {
            @Override
            public void deliver(final SessionTrackingPayload payload, final Configuration config) {
            }

            @Override
            public void deliver(final Report report, final Configuration config) {
                final StringWriter writer = new StringWriter();
                try {
                    report.toStream(new JsonStream(writer));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                sent.add(writer.toString());
            }
        });
        final Client client = new Client(app, configuration);
        // as BugsnagClientFactory registers it for the SDK's client
        client.beforeNotify(new BugsnagBeforeNotify(new BugsnagMetadataEnricher(userDc), app, configuration));
        return client;
    }

    @Test
    public void reportedErrorCarriesSdkInfoUserDcAndDeviceSettings() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putString(app.getContentResolver(), Settings.Global.AUTO_TIME, "1");

        client(app, "dc-7").notifyBlocking(new IllegalStateException("boom"));

        assertEquals(1, sent.size());
        final JSONObject event = new JSONObject(sent.get(0)).getJSONArray("events").getJSONObject(0);
        final JSONObject metaData = event.getJSONObject("metaData");
        assertEquals("dc-7", metaData.getJSONObject("user").getString("dc"));
        final JSONObject sdk = metaData.getJSONObject("Foxtrot SDK");
        assertEquals("0.11.14", sdk.getString("version"));
        assertEquals(app.getPackageName(), sdk.getString("hostPackage"));
        final JSONObject device = event.getJSONObject("device");
        assertEquals("1", device.getString("autoTime"));
        // every setting is sent, set or not
        assertTrue(device.has("autoTimeZone"));
    }
}
