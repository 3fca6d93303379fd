/*
 * Offers static conversions between JsonObject trees and the three accounting types through one
 * shared Gson instance. The static block starts from JsonUtils.newGsonBuilder() and registers each
 * type's adapter. Every conversion here therefore runs through InvoicePaymentAdapter,
 * RouteAccountingAdapter or RoutePhotoAdapter rather than reflective field mapping.
 */
package io.foxtrot.invoices.accounting.json;

import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.Gson;
import io.foxtrot.deps.google.gson.GsonBuilder;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.invoices.accounting.InvoicePayment;
import io.foxtrot.invoices.accounting.RouteAccounting;
import io.foxtrot.invoices.accounting.RoutePhoto;

public class AccountingGson {
  private static final Gson gson;

  static {
    GsonBuilder gsonBuilder = JsonUtils.newGsonBuilder();
    gsonBuilder.registerTypeAdapter(InvoicePayment.class, new InvoicePaymentAdapter());
    gsonBuilder.registerTypeAdapter(RouteAccounting.class, new RouteAccountingAdapter());
    gsonBuilder.registerTypeAdapter(RoutePhoto.class, new RoutePhotoAdapter());
    gson = gsonBuilder.create();
  }

  public static JsonObject routeAccountingToJson(RouteAccounting accounting) {
    // Gson turns a null argument into JsonNull without calling the adapter, and getAsJsonObject()
    // then throws IllegalStateException.
    return gson.toJsonTree(accounting).getAsJsonObject();
  }

  public static JsonObject invoicePaymentToJson(InvoicePayment payment) {
    return gson.toJsonTree(payment).getAsJsonObject();

  }

  public static RouteAccounting routeAccountingFromJson(JsonObject object) {
    // The object must carry every key RouteAccountingAdapter reads; a missing one makes
    // deserialization fail with an exception.
    return gson.fromJson(object, RouteAccounting.class);
  }

  public static InvoicePayment invoicePaymentFromJson(JsonObject object) {
    return gson.fromJson(object, InvoicePayment.class);
  }

  public static RoutePhoto routePhotoFromJson(JsonObject object) {
    return gson.fromJson(object, RoutePhoto.class);
  }

  public static JsonObject routePhotoToJson(RoutePhoto routePhoto) {
    return gson.toJsonTree(routePhoto).getAsJsonObject();
  }
}
