/*
 * Supplies the device identifier by reading the Android secure setting ANDROID_ID through the
 * content resolver of the context given at creation.
 */
package io.foxtrot.android.sdk.pubsub;

import android.content.Context;
import android.provider.Settings;

/**
 * The device identifier provider for android devices.
 */
public class AndroidIdProvider implements DeviceIdProvider {
  private Context context;

  private AndroidIdProvider(Context context) {
    this.context = context;
  }

  public static AndroidIdProvider create(Context context) {
    return new AndroidIdProvider(context);
  }

  @Override
  public String getDeviceId() {
    // The setting is read anew on every call, so the stored context must stay usable.
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
