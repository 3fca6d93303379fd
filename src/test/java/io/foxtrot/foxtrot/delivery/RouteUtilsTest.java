package io.foxtrot.foxtrot.delivery;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.google.common.collect.ImmutableMap;

import io.foxtrot.foxtrot.api.AppSettingsApi;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityInvoices;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityPartial;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityWaypoint;
import io.foxtrot.foxtrot.di.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The delivery screen a waypoint opens follows the feature flags of the driver's saved user settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteUtilsTest {

    private Application app;
    private Map<String, String> serverSettings = ImmutableMap.of();
    private SettingsStore settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the server's answer for the driver's settings
        AppSettingsApi api = new AppSettingsApi(app, null) {
            @Override
            public Map<String, String> fetchAppSettings(String driverId, String loginToken) {
                return serverSettings;
            }
        };
        settings = new SettingsStore(app, api);
    }

    private String deliveryScreenAfterSaving(Map<String, String> saved) throws Exception {
        serverSettings = saved;
        settings.saveUserSettings("driver-1", "token-1");
        Intent intent = RouteUtils.createDeliveryListIntent(app, settings, "waypoint-1", "route-1");
        assertEquals("waypoint-1", intent.getStringExtra("arg-waypoint-id"));
        assertEquals("route-1", intent.getStringExtra("arg-route-id"));
        return intent.getComponent().getClassName();
    }

    @Test
    public void invoiceDeliverySettingOpensTheInvoiceDeliveryList() throws Exception {
        assertEquals(DeliveryListActivityInvoices.class.getName(),
                deliveryScreenAfterSaving(ImmutableMap.of("app.invoices.uses_invoice_delivery", "true")));
    }

    @Test
    public void partialDeliverySettingOpensThePartialDeliveryList() throws Exception {
        assertEquals(DeliveryListActivityPartial.class.getName(),
                deliveryScreenAfterSaving(ImmutableMap.of("app.deliveries.allow_partial_delivery", "true")));
    }

    @Test
    public void withoutTheSettingsTheWaypointScreenOpens() throws Exception {
        assertEquals(DeliveryListActivityWaypoint.class.getName(), deliveryScreenAfterSaving(ImmutableMap.of()));
    }

    @Test
    public void flagFollowsTheLatestSavedSettings() throws Exception {
        deliveryScreenAfterSaving(ImmutableMap.of("app.invoices.uses_invoice_delivery", "true"));

        assertEquals(DeliveryListActivityWaypoint.class.getName(),
                deliveryScreenAfterSaving(ImmutableMap.of("app.invoices.uses_invoice_delivery", "false")));
    }
}
