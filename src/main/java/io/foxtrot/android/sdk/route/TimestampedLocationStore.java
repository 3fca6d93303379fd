/*
 * Persists timestamped locations in a SQLite table, one row per location under a long _id, and
 * implements the location-source operations over that table. Each method obtains a connection from
 * the helper and closes it through try-with-resources after a single statement. insert flattens
 * empty optional fields to NULL and the timestamp to UTC ISO text, and readLocations turns rows
 * back into locations for get. Ids that insert, get and the find methods produce can be passed
 * back to deleteByIds or countBetweenIds.
 */
package io.foxtrot.android.sdk.route;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import io.foxtrot.android.sdk.migrations.LocationDbHelper;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.LocationDataSource;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.shared.util.AppBootstrap;

public class TimestampedLocationStore implements TimestampedLocationSource {

  private final LocationDbHelper databaseHelper;

  private TimestampedLocationStore(Context context) {
    databaseHelper = new LocationDbHelper(context);
  }

  public static TimestampedLocationStore create(Context context) {
    return new TimestampedLocationStore(context);
  }

  @Override public List<Pair<Long, TimestampedLocation>> get(int limit) {
    // Rows are sorted by the timestamp text in descending order. Because insert stores that text
    // as UTC ISO strings, string order follows time order, so a limit of 50 returns the 50 newest
    // fixes.
    try (
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor res = db.query(
            "timestamped_locations", // The table to query
            null, // The array of columns to return (pass null to get all)
            null, // The columns for the WHERE clause
            null, // The values for the WHERE clause
            null, // don't group the rows
            null, // don't filter by row groups
            "timestamp"
                + " DESC", // The sort order
            String.valueOf(limit)// The row count limit
        )
    ) {
      // The cursor is read completely before the try block closes both it and the database.
      return readLocations(res);
    }
  }

  /**
   * Inserts timestamped location into database.
   *
   * @return row id of inserted value.
   */
  public Long insert(TimestampedLocation location) {
    // A null location fails here, before any database access.
    Preconditions.checkNotNull(location, "Cannot insert null TimestampedLocation");
    ContentValues values = new ContentValues();
    // Empty optionals are stored as NULL rather than as zero.
    values.put("accuracy", location.getAccuracy().orElse(null));
    values.put("altitude", location.getAltitude().orElse(null));
    values.put("auth_token", location.getAuthToken());
    values.put("bearing", location.getBearing().orElse(null));
    values.put("gps_timestamp", location.getGpsTimestamp().orElse(null));
    values.put("latitude", location.getLocation().getLatitude());
    values.put("location_data_source", location.getLocationDataSource().getSource());
    values.put("longitude", location.getLocation().getLongitude());
    values.put("nonce", location.getNonce());
    values.put("sequence", location.getSequence());
    values.put("signal_strength", location.getSignalStrength().orElse(null));
    values.put("signal_type", location.getSignalType().orElse(null));
    values.put("speed", location.getSpeed().orElse(null));
    // Normalizing to UTC keeps every stored timestamp in one zone, so the text sorts consistently
    // and readLocations can parse it back.
    values.put("timestamp", location.getTimestamp().withZone(DateTimeZone.UTC).toString());

    try (
        SQLiteDatabase db = databaseHelper.getWritableDatabase()
    ) {
      // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
      return db.insert("timestamped_locations", "_id", values);
    }
  }

  @Override public void deleteByIds(Collection<Long> ids) {
    // Each id becomes one bound string parameter, paired in order with the ids.size() placeholders
    // in the selection. For example, ids 4 and 9 bind "4" and "9" to two placeholders.
    String[] params = Stream.of(ids)
        .map(String::valueOf)
        .collect(StreamCollectors.toList())
        .toArray(new String[ids.size()]);
    String selection = new StringBuilder()
        .append("_id IN ( ")
        .append(AppBootstrap.placeholders(ids.size()))
        .append(" )")
        .toString();
    try (SQLiteDatabase db = databaseHelper.getWritableDatabase()) {
      db.delete("timestamped_locations",
          selection,
          params);
    }
  }

  @Override
  public long count() {
    long ct;
    try (
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
    ) {
      ct = DatabaseUtils.queryNumEntries(db, "timestamped_locations");
    }
    return ct;
  }

  @Override
  public long countBetweenIds(Long startId, Long endId) {
    long ct;
    try (
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
    ) {
      // BETWEEN includes both ends. For example, ids 3 and 7 count the rows with ids 3 to 7 that
      // still exist, which is at most five.
      ct = DatabaseUtils.queryNumEntries(
          db,
          "timestamped_locations",
          "_id" + " BETWEEN ? AND ?",
          new String[]{String.valueOf(startId), String.valueOf(endId)});
    }
    return ct;
  }

  @Override
  public Optional<Long> findLatestId(String authToken) {
    return findIdByAuthToken(authToken, false /* oldestFirst */);
  }

  @Override
  public Optional<Long> findOldestId(String authToken) {
    return findIdByAuthToken(authToken, true /* oldestFirst */);
  }

  @Override
  public int deleteByAuthToken(String authToken) {
    int ct;
    try (SQLiteDatabase db = databaseHelper.getReadableDatabase();) {
      // Returns the number of rows deleted, which is zero when no row carries this token.
      ct = db.delete("timestamped_locations", "auth_token" + " = ?", new String[]{authToken});
    }
    return ct;
  }

  /**
   * Sorts this token's ids ascending or descending and takes the first row, so oldestFirst picks
   * the smallest _id and otherwise the largest.
   */
  private Optional<Long> findIdByAuthToken(String authTokens, boolean oldestFirst) {
    String order = oldestFirst ? " ASC" : " DESC";
    try (SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor res =
            db.query("timestamped_locations", new String[]{"_id"}, "auth_token" + " = ?",
                new String[]{authTokens}, null, null,
                "_id" + order, "1")) {
      // When no row has the token, the cursor is empty and control falls through to the empty
      // result.
      if (res.moveToNext()) {
        return Optional.of(res.getLong(res.getColumnIndexOrThrow("_id")));
      }
    }

    return Optional.empty();
  }

  /**
   * Builds one location per cursor row and pairs it with its _id, keeping the cursor's order.
   */
  private ArrayList<Pair<Long, TimestampedLocation>> readLocations(Cursor res) {
    ArrayList<Pair<Long, TimestampedLocation>> locations = new ArrayList<>();
    while (res.moveToNext()) {
      TimestampedLocation.Builder builder = TimestampedLocation.builder();

      double latitude = res.getDouble(res.getColumnIndexOrThrow("latitude"));
      double longitude = res.getDouble(res.getColumnIndexOrThrow("longitude"));
      builder.setLocation(Location.create(latitude, longitude));

      // Parses the ISO text written by insert and normalizes it to UTC.
      DateTime timestamp =
          new DateTime(res.getString(res.getColumnIndexOrThrow("timestamp")))
              .withZone(DateTimeZone.UTC);
      builder.setTimestamp(timestamp);
      // Optional columns are read with primitive getters, so a NULL stored by insert reaches the
      // builder as whatever the cursor returns for NULL, not as an absent value.
      builder.setGpsTimestamp(res.getLong(res.getColumnIndexOrThrow("gps_timestamp")));
      builder.setAccuracy(res.getDouble(res.getColumnIndexOrThrow("accuracy")));
      builder.setBearing(res.getDouble(res.getColumnIndexOrThrow("bearing")));
      builder.setSpeed(res.getDouble(res.getColumnIndexOrThrow("speed")));
      builder.setAltitude(res.getDouble(res.getColumnIndexOrThrow("altitude")));
      builder.setSignalStrength(res.getInt(res.getColumnIndexOrThrow("signal_strength")));
      builder.setSignalType(res.getString(res.getColumnIndexOrThrow("signal_type")));
      builder.setSequence(res.getInt(res.getColumnIndexOrThrow("sequence")));
      builder.setNonce(res.getInt(res.getColumnIndexOrThrow("nonce")));
      // The stored source string is mapped back through LocationDataSource.getEnum, matching the
      // getSource value that insert wrote.
      builder.setLocationDataSource(
          LocationDataSource.getEnum(res.getString(res.getColumnIndexOrThrow("location_data_source"))));
      builder.setAuthToken(res.getString(res.getColumnIndexOrThrow("auth_token")));

      locations.add(Pair.create(res.getLong(res.getColumnIndexOrThrow("_id")), builder.build()));
    }
    return locations;
  }
}
