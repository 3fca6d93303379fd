/*
 * Static helpers for the delivery screens. They format durations, dates, times, money, wait times
 * and payment-method labels for display, and build intents for the delivery list, map navigation
 * and the exported activity. They also check whether an invoice is fully delivered at a waypoint.
 * Immutable Guava collectors for annimon streams are provided as well; invoiceMatchesWaypoint uses
 * the map collector, with DeliveryIdentityFunction as the value function.
 */
package io.foxtrot.foxtrot.delivery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.Collector;
import io.foxtrot.deps.annimon.stream.function.Function;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedTimeWindow;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivity;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityInvoices;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityPartial;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityWaypoint;
import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.foxtrot.init.ExportedActivity;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class RouteUtils {

  /**
   * The hour and minute suffixes come from string resources, and seconds are dropped. Example:
   * 5400 becomes 1 hour plus the hours suffix, a space, then 30 plus the minutes suffix, while 90
   * prints only 1 minute. Joda's default printing omits zero fields unless every field is zero. A
   * null argument fails when it is unboxed.
   */
  public static String formatDurationAbbrev(Context context, Long seconds) {
    PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
    builder = builder.appendHours();
    builder = builder.appendSuffix((context.getString(R.string.hours_abbrev)));
    builder = builder.appendSeparator(" ");
    builder = builder.appendMinutes();
    builder = builder.appendSuffix(context.getString(R.string.minutes_abbrev));
    PeriodFormatter formatter = builder.toFormatter();
    // A Period built from milliseconds holds only hours and smaller fields, so 100000 seconds
    // prints as 27 hours and 46 minutes rather than days.
    return formatter.print(new Period(TimeUnit.SECONDS.toMillis(seconds)));
  }

  /**
   * Null yields an empty string. Otherwise the date uses the device's locale date format, with no
   * time part.
   */
  public static String formatDate(Context context, DateTime dateTime) {
    if (dateTime == null) {
      return "";
    }
    java.text.DateFormat format = DateFormat.getDateFormat(context);
    return format.format(dateTime.toDate());
  }

  /**
   * Each window becomes one line showing abbreviated month, date and time for its start and end.
   * An empty collection gives an empty string.
   */
  public static String formatTimeWindows(Context context, Collection<OptimizedTimeWindow> timeWindows) {
    ArrayList<String> windows = new ArrayList<>();
    for (OptimizedTimeWindow window : timeWindows) {
      windows.add(DateUtils.formatDateRange(
          context,
          window.getStart().getMillis(),
          window.getEnd().getMillis(),
          DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));
    }
    return Joiner.on("\n").join(windows);
  }

  /**
   * Divides by 100 and formats in the default locale's currency. For example, 1999 becomes 19.99
   * with that locale's symbol. A null argument fails when it is unboxed.
   */
  public static String formatCurrency(Long cents) {
    NumberFormat format = NumberFormat.getCurrencyInstance();
    return format.format(cents / 100.0f);
  }

  /**
   * Null yields an empty string. Otherwise the result is the localized wait label, a space, then
   * the abbreviated duration in seconds.
   */
  public static String formatWaitTime(Context context, Long waitTime) {
    if (waitTime == null) {
      return "";
    }
    return context.getString(R.string.wait) + " " + formatDurationAbbrev(context, waitTime);
  }

  /**
   * Chooses the list activity in fixed precedence: invoice delivery first, then partial delivery,
   * then the show-products user setting, and otherwise the per-waypoint list. Every branch passes
   * the same route and waypoint extras.
   */
  public static Intent createDeliveryListIntent(
      Context context,
      SettingsStore settingsStore,
      String waypointId,
      String routeId
  ) {
    if (AppBootstrap.isInvoiceDeliveryEnabled(settingsStore)) {
      Intent intent = new Intent(context, DeliveryListActivityInvoices.class);
      intent.putExtra("arg-route-id", routeId);
      intent.putExtra("arg-waypoint-id", waypointId);
      return intent;
    } else if (AppBootstrap.isPartialDeliveryEnabled(settingsStore)) {
      Intent intent = new Intent(context, DeliveryListActivityPartial.class);
      intent.putExtra("arg-route-id", routeId);
      intent.putExtra("arg-waypoint-id", waypointId);
      return intent;
    }

    boolean showWaypointProducts = false;
    final Optional<String> setting = settingsStore.getUserSetting("app.deliveries.show_products_waypoint");
    if (setting.isPresent()) {
      // The comparison ignores case, so "TRUE" enables it. Any other value, or an absent setting,
      // falls through to the waypoint list.
      showWaypointProducts = setting.get().toLowerCase(Locale.ROOT).equals("true");
    }

    if (showWaypointProducts) {
      Intent intent = new Intent(context, DeliveryListActivity.class);
      intent.putExtra("arg-route-id", routeId);
      intent.putExtra("arg-waypoint-id", waypointId);
      return intent;
    }

    Intent intent = new Intent(context, DeliveryListActivityWaypoint.class);
    intent.putExtra("arg-route-id", routeId);
    intent.putExtra("arg-waypoint-id", waypointId);
    return intent;
  }

  /**
   * Known enum constants map to localized strings. Any other method falls back to its raw
   * getMethod text. A null argument fails in the switch.
   */
  public static String getPaymentMethodLabel(Context context, PaymentMethod paymentMethod) {
    switch (paymentMethod) {
      case BILLED:
        return context.getString(R.string.billed);
      case CASH:
        return context.getString(R.string.cash);
      case CREDIT_CARD:
        return context.getString(R.string.credit_card);
      case DEBIT_CARD:
        return context.getString(R.string.debit_card);
      case PREPAID:
        return context.getString(R.string.prepaid);
      default:
        return paymentMethod.getMethod();
    }
  }

  /**
   * Converts to the device's default time zone before printing 24-hour hours and minutes. Null
   * yields an empty string.
   */
  public static String formatTime(DateTime dateTime) {
    if (dateTime == null) {
      return "";
    }
    return dateTime.withZone(DateTimeZone.forTimeZone(TimeZone.getDefault())).toString("HH:mm");
  }

  /**
   * Only the location's coordinates reach the intent. The result is empty when no installed app
   * handles geo URIs.
   */
  public static Optional<Intent> createNavigationIntent(OptimizedWaypoint waypoint, Context context) {
    Double latitude = waypoint.getLocation().getLatitude();
    Double longitude = waypoint.getLocation().getLongitude();
    String address = waypoint.getAddress();
    return createMapIntent(latitude, longitude, context);
  }

  public static Optional createMapIntent(Double latitude, Double longitude, Context context) {
    // only offer the intent when some app can handle geo: URIs
    final Intent intentChecker = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("geo:")));
    if (context.getPackageManager().queryIntentActivities(intentChecker, 0).size() <= 0) {
      return Optional.absent();
    }

    // Example: latitude 52.5 and longitude 13.4 give geo:52.5,13.4?q=52.5,13.4(), which centres on
    // the point and queries it with an empty label.
    Uri navigateUri = Uri.parse(String.format("geo:%s,%s?q=%s,%s()", latitude, longitude, latitude, longitude));
    Intent navigateIntent = new Intent(Intent.ACTION_VIEW, navigateUri);
    return Optional.of(navigateIntent);
  }

  /**
   * Indexes the waypoint's deliveries by id, then looks up each invoice item by its unit code. The
   * method returns false at the first incomplete delivery and true when all are complete,
   * including for an invoice with no items. Duplicate delivery ids make the map collection throw.
   */
  public static boolean invoiceMatchesWaypoint(OptimizedInvoice invoice, OptimizedWaypoint waypoint) {
    Map byOptimizedDeliveryId = (Map) Stream
        .of(waypoint.getDeliveries())
        .collect(RouteUtils.toImmutableMapCollector(OptimizedDelivery::getId, DeliveryIdentityFunction.INSTANCE));

    for (InvoiceItem invoiceItem : invoice.getInvoiceItems()) {
      final OptimizedDelivery delivery = (OptimizedDelivery) byOptimizedDeliveryId.get(invoiceItem.getUnitCode());
      if (delivery == null) {
        // An item whose unit code names no delivery at this waypoint is treated as inconsistent
        // data and aborts the check.
        throw new RuntimeException("Delivery IDs do not match InvoiceItems");
      }
      if (!DeliveryUtils.isComplete(delivery)) {
        return false;
      }
    }
    return true;
  }

  public static void startExportedActivity(Context context) {
    Intent intent = new Intent(context, ExportedActivity.class);
    // NEW_TASK together with CLEAR_TASK discards the existing task so ExportedActivity becomes its
    // root. NEW_TASK also allows starting from a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }

  /**
   * Supplies a fresh ImmutableList.Builder and adds each element to it in stream order.
   */
  public static <T> Collector<T, ?, ImmutableList<T>> toImmutableListCollector() {
    return new ImmutableCollectionCollector<>(ImmutableList::builder, ImmutableList.Builder::add);
  }

  /**
   * Pairs a fresh ImmutableMap.Builder with a KeyValueAccumulator, so keys and values come from
   * the two functions.
   */
  public static <T, K, V> Collector<T, ?, ImmutableMap<K, V>> toImmutableMapCollector(Function<? super T, ? extends K> keyFunction, Function<? super T, ? extends V> valueFunction) {
    return new ImmutableMapCollector<>(ImmutableMap::builder, new KeyValueAccumulator(keyFunction, valueFunction));
  }

  /**
   * Same as the list collector but with ImmutableSet.Builder, so repeated elements appear once.
   */
  public static <T> Collector<T, ?, ImmutableSet<T>> toImmutableSetCollector() {
    return new ImmutableCollectionCollector<>(ImmutableSet::builder, ImmutableSet.Builder::add);
  }

}
