/*
 * Keeps the user's app settings as strings in a private SharedPreferences file, fetched from the
 * settings API with a login token, and clears them on logout. It also offers a helper that gives
 * an invoice's chosen payment methods as a set.
 */
package io.foxtrot.foxtrot.di;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Optional;

import io.foxtrot.foxtrot.api.AppSettingsApi;

import java.io.IOException;
import java.util.Map;

public class SettingsStore {

  private final Context context;
  private final AppSettingsApi preferencesStore;

  public SettingsStore(Context context, AppSettingsApi preferencesStore) {
    this.context = context.getApplicationContext();
    this.preferencesStore = preferencesStore;
  }

  private SharedPreferences preferences() {
    return context.getSharedPreferences("app_user_settings", Context.MODE_PRIVATE);
  }

  public void saveUserSettings(String driverId, String loginToken) throws IOException {
    // Fetched before anything is cleared, so a network IOException leaves the previous settings in
    // place.
    final Map<String, String> settings =
        preferencesStore.fetchAppSettings(driverId, loginToken);

    // Clearing first drops keys the fresh map no longer contains; both edits apply asynchronously
    // but in this order.
    preferences().edit().clear().apply();

    SharedPreferences.Editor editor = preferences().edit();
    for (String key : settings.keySet()) {
      editor.putString(key, settings.get(key));
    }
    editor.apply();
  }

  public Optional<String> getUserSetting(String key) {
    return Optional.<String>fromNullable(preferences().getString(key, null));
  }

  @SuppressLint("ApplySharedPref")
  public void clearUserSettings() {
    // commit writes synchronously, so the settings are gone from disk before this returns.
    preferences().edit().clear().commit();
  }

  /**
   * The payment methods selected for an invoice: the one it is paid with.
   */
  public static java.util.Set<io.foxtrot.invoices.models.immutable.PaymentMethod> selectedPaymentMethodsOf(
      io.foxtrot.invoices.models.optimized.OptimizedInvoice invoice) {
    return invoice.getPaymentMethod() == null
        ? java.util.EnumSet.noneOf(io.foxtrot.invoices.models.immutable.PaymentMethod.class)
        : java.util.EnumSet.of(invoice.getPaymentMethod());
  }
}
