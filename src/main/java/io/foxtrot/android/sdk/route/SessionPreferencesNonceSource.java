/*
 * Supplies a per-installation integer nonce, kept as a string in private shared preferences. The
 * first call generates a random value and saves it, and later calls parse and return that same
 * value.
 */
package io.foxtrot.android.sdk.route;

import android.content.Context;
import android.content.SharedPreferences;

import io.foxtrot.android.sdk.models.KeyValueImpl;
import io.foxtrot.common.core.utils.SecureRandomHolder;
import io.foxtrot.deps.annimon.stream.Optional;

public class SessionPreferencesNonceSource implements InstallationNonceSource {

  private final SharedPreferences preferences;

  private SessionPreferencesNonceSource(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static SessionPreferencesNonceSource create(Context context) {
    SharedPreferences preferences =
        context.getSharedPreferences("session-agnostic-settings", Context.MODE_PRIVATE);
    return new SessionPreferencesNonceSource(preferences);
  }

  @Override public int getInstallationNonce() {
    Optional<String> nonce =
        Optional.ofNullable(preferences.getString("installationNonce", null));
    int nonceInt;
    if (nonce.isPresent()) {
      // The stored text came from String.valueOf on an int, so parsing restores the value exactly,
      // negative values included.
      nonceInt = Integer.parseInt(nonce.get());
    } else {
      // Any int may be drawn here, including zero and negative numbers.
      nonceInt = SecureRandomHolder.RANDOM.nextInt();
      String value = String.valueOf(nonceInt);
      preferences.edit().putString("installationNonce", value).apply();
      KeyValueImpl.create("installationNonce", value);
    }
    return nonceInt;
  }
}
