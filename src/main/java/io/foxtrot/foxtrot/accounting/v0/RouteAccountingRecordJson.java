package io.foxtrot.foxtrot.accounting.v0;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Handles the JSON mapping for a RouteAccountingRecord.
 **/
public class RouteAccountingRecordJson {
  private static Gson gson = new Gson();

  /**
   * Marshall the route accounting record to a JSON string.
   * @param record The record to serialize.
   * @return A serialized form of the route accounting record.
   */
  public static String serialize(RouteAccountingRecord record) {
    // The keys here must match the ones parse reads back; client_id carries the record's id.
    return gson.toJson(ImmutableMap.of(
        "client_id", record.getId(),
        "cash_container_id", record.getCashContainerId(),
        "cash_received_cents", record.getCashReceivedCents()));
  }

  /**
   * Parses a string into an immutable RouteAccountingRecord.
   * @param string The JSON string that was used to serialize the record.
   * @return The RouteAccountingRecord that results from this string.
   */
  public static RouteAccountingRecord parse(String string) {
    // Values are read as strings, so the numeric cents field comes back as text. A missing key
    // becomes "null", and Integer.valueOf then throws NumberFormatException.
    Type type = new TypeToken<Map<String, String>>(){}.getType();
    Map<String, String> map = gson.fromJson(string, type);
    return RouteAccountingRecord.builder()
      .setId(map.get("client_id"))
      .setCashContainerId(map.get("cash_container_id"))
      .setCashReceivedCents(Integer.valueOf(String.valueOf(map.get("cash_received_cents"))))
      .build();
  }
}
