package app.shared.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import dagger.android.AndroidInjection;

import io.foxtrot.android.sdk.location.WakefulLocationReceiver;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.deps.android.volley.Cache;
import io.foxtrot.deps.android.volley.NetworkResponse;
import io.foxtrot.deps.android.volley.toolbox.HttpHeaderParser;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Objects;
import io.foxtrot.deps.google.guava.base.Throwables;
import io.foxtrot.foxtrot.di.SettingsStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

/**
 * Static helpers shared by the SDK and the app: formatting, enum lookups, config references,
 * the app's feature flags (user settings) and small Android conveniences.
 */
public final class AppBootstrap {
  private static final String TAG = "FoxtrotSDK";

  private AppBootstrap() {
  }

  public static boolean equal(Object a, Object b) {
    return Objects.equal(a, b);
  }

  /** Formats with a fixed locale: the results go into URLs and logs. */
  public static String format(String template, Object... args) {
    return String.format(Locale.US, template, args);
  }

  public static RuntimeException propagate(Throwable throwable) {
    return Throwables.propagate(throwable);
  }

  public static void log(String template, Object... args) {
    Log.w(TAG, format(template, args));
  }

  // ---- activities

  public static void inject(Activity activity) {
    AndroidInjection.inject(activity);
  }

  public static void applyLocale(Activity activity) {
    inject(activity);
  }

  public static void prepareActivity(Activity activity) {
    inject(activity);
  }

  public static void showSnackbar(String text, View anchor) {
    Snackbar.make(anchor, text, Snackbar.LENGTH_LONG).show();
  }

  public static void showMessage(String text, View anchor) {
    showSnackbar(text, anchor);
  }

  public static <T> Optional<T> fromOptional(com.google.common.base.Optional<T> optional) {
    return optional.isPresent() ? Optional.of(optional.get()) : Optional.<T>empty();
  }

  public static <T> Optional<T> optionalOf(com.google.common.base.Optional<T> optional) {
    return fromOptional(optional);
  }

  /** The percentage of a 0..1 fraction, e.g. "85%". */
  public static String formatPercent(double fraction) {
    return Math.round(fraction * 100) + "%";
  }

  public static String formatPercentage(double fraction) {
    return formatPercent(fraction);
  }

  public static String routeName(OptimizedRoute route) {
    return route.getName();
  }

  /** Two locations are the same place when latitude and longitude are equal. */
  public static boolean isSameLocation(Location a, Location b) {
    return equal(a, b);
  }

  // ---- feature flags: boolean user settings, off unless the setting says "true".
  // The keys of these flags are not in the code; they are named in the style of the keys
  // AccountingUtils reads ("app.<area>.<flag>").

  public static boolean isNavigationEnabled(SettingsStore settings) {
    return userFlag(settings, "app.deliveries.show_navigation");
  }

  public static boolean isWaypointInfoEnabled(SettingsStore settings) {
    return isNavigationEnabled(settings);
  }

  public static boolean isVisitLaterEnabled(SettingsStore settings) {
    return userFlag(settings, "app.deliveries.allow_visit_later");
  }

  public static boolean isPartialDeliveryEnabled(SettingsStore settings) {
    return userFlag(settings, "app.deliveries.allow_partial_delivery");
  }

  public static boolean isPartialDeliveryAllowed(SettingsStore settings) {
    return isPartialDeliveryEnabled(settings);
  }

  public static boolean isInvoiceDeliveryEnabled(SettingsStore settings) {
    return userFlag(settings, "app.invoices.uses_invoice_delivery");
  }

  public static boolean isFailedInvoicesEnabled(SettingsStore settings) {
    return userFlag(settings, "app.invoices.show_failed_invoices");
  }

  private static boolean userFlag(SettingsStore settings, String key) {
    return settings.getUserSetting(key).transform(Boolean::parseBoolean).or(false);
  }

  // ---- enums

  /** The constants of an enum by their name. */
  public static <E extends Enum<E>> Map<String, E> indexByName(Class<E> type) {
    Map<String, E> byName = new HashMap<>();
    for (E value : type.getEnumConstants()) {
      byName.put(value.name(), value);
    }
    return Collections.unmodifiableMap(byName);
  }

  public static <E extends Enum<E>> Map<String, E> enumMapByName(Class<E> type) {
    return indexByName(type);
  }

  public static <E extends Enum<E>> Map<String, E> createLookupMap(Class<E> type) {
    return indexByName(type);
  }

  public static <E extends Enum<E>> Map<String, E> enumsByName(Class<E> type) {
    return indexByName(type);
  }

  public static <E extends Enum<E>> Map<String, E> toEnumMap(Class<E> type) {
    return indexByName(type);
  }

  public static <E extends Enum<E>> Map<String, E> indexEnumValues(Class<E> type) {
    return indexByName(type);
  }

  // ---- references and collections

  /** Sets the reference unless it already holds an equal value; true when it changed. */
  public static <T> boolean setIfChanged(AtomicReference<T> reference, T value) {
    if (equal(reference.get(), value)) {
      return false;
    }
    reference.set(value);
    return true;
  }

  public static <T> boolean updateIfChanged(AtomicReference<T> reference, T value) {
    return setIfChanged(reference, value);
  }

  public static <T> void setReference(AtomicReference<T> reference, T value) {
    reference.set(value);
  }

  /** A copy of the map with one more entry (the value may be null). */
  public static Map<String, Object> withEntry(Map<String, Object> map, String key, Object value) {
    Map<String, Object> copy = new HashMap<>(map);
    copy.put(key, value);
    return copy;
  }

  // ---- storage

  /** The gzip of the text's UTF-8 bytes. */
  public static byte[] compress(String text) {
    ByteArrayOutputStream compressed = new ByteArrayOutputStream();
    try (GZIPOutputStream zip = new GZIPOutputStream(compressed)) {
      zip.write(text.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw propagate(e);
    }
    return compressed.toByteArray();
  }

  public static byte[] serialize(String text) {
    return compress(text);
  }

  /** "?,?,...,?" with one bind mark per value, for an SQL IN clause. */
  public static String placeholders(int count) {
    StringBuilder marks = new StringBuilder();
    for (int i = 0; i < count; i++) {
      marks.append(i == 0 ? "?" : ",?");
    }
    return marks.toString();
  }

  // ---- location and network

  /** The broadcast that location updates are delivered to: {@link WakefulLocationReceiver}. */
  public static PendingIntent locationPendingIntent(Context context) {
    Intent intent = new Intent(context, WakefulLocationReceiver.class);
    return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static PendingIntent locationCallback(Context context) {
    return locationPendingIntent(context);
  }

  public static String parseCharset(Map<String, String> headers, String defaultCharset) {
    return HttpHeaderParser.parseCharset(headers, defaultCharset);
  }

  public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
    return HttpHeaderParser.parseCacheHeaders(response);
  }
}
