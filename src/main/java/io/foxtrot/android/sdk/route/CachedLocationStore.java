/*
 * Keeps one last-known timestamped location as a JSON string in private shared preferences.
 * saveCached overwrites that value and getLocation parses it back, so a read returns whatever the
 * latest save wrote.
 */
package io.foxtrot.android.sdk.route;

import android.content.Context;
import android.content.SharedPreferences;

import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParser;

import java.util.EnumSet;

import app.time.LocationProvider;

public class CachedLocationStore implements LocationProvider {

  private final SharedPreferences preferences;

  private CachedLocationStore(Context context) {
    preferences = context.getSharedPreferences("cached-location-pef", Context.MODE_PRIVATE);
  }

  public static CachedLocationStore create(Context context) {
    return new CachedLocationStore(context);
  }

  @Override
  public Optional<TimestampedLocation> getLocation() {
    // When nothing has been saved yet, the caller gets an empty result rather than an error.
    String json = preferences.getString("cached-location", null);
    if (json == null) {

      return Optional.empty();
    }
    JsonObject jObj = new JsonParser().parse(json).getAsJsonObject();
    return Optional.of(ModelJsonConverter.timestampedLocationFromJson(jObj));
  }

  public void saveCached(TimestampedLocation location) {
    // All optional fields are serialized so that getLocation can restore the full record. apply
    // writes asynchronously and replaces any earlier value.
    preferences
        .edit()
        .putString("cached-location", ModelJsonConverter.timestampedLocationToJson(location, EnumSet.allOf(TimestampedLocation.OptionalField.class)).toString())
        .apply();
  }
}
