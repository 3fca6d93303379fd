/*
 * Parses server JSON into invoices and key/value lists. parseInvoice maps the items array through
 * InvoiceItemMapper and sets the invoice fields on a built Invoice. parseKeyValues reads the same
 * key/value array format from text, which is how the name_attributes column stores it.
 */
package io.foxtrot.invoices.remote;

import io.foxtrot.android.sdk.models.KeyValue;
import io.foxtrot.android.sdk.models.KeyValueImpl;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.invoices.models.immutable.Invoice;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;
import io.foxtrot.invoices.models.optimized.InvoiceItem;

import java.util.List;

public class InvoiceJsonMapper
{
    /**
     * Parses the text into an array with JsonUtils, then reuses the array parser.
     */
    public static List<KeyValue> parseKeyValues(final String json)
    {
        return parseKeyValueArray(JsonUtils.parseArray(json));
    }

    public static OptimizedInvoice parseInvoice(final JsonObject json)
    {
        // The items array is required, and each element must be an object.
        final List<InvoiceItem> invoiceItems = Stream.of(json.getAsJsonArray("items"))
            .map(JsonElement::getAsJsonObject)
            .map(InvoiceItemMapper.INSTANCE)
            .collect(StreamCollectors.toList());

        return Invoice.builder()
            .setId(json.get("client_id").getAsString())
            .setFoxId(json.get("id").getAsLong())
            .setWaypointId(json.get("waypoint_client_id").getAsString())
            .setPaymentMethod(PaymentMethod.fromString(json.get("payment_method").getAsString()))
            .setNameAttributes(parseKeyValueArray(json.get("invoice_name_attributes").getAsJsonArray()))
            .setInvoiceItems(invoiceItems)
            .build();
    }

    /**
     * Each element must be an object with string key and value fields; array order is kept in the
     * list.
     */
    private static List<KeyValue> parseKeyValueArray(JsonArray json)
    {
        return Stream.of(json.iterator())
            .map(JsonElement::getAsJsonObject)
            .map(j -> KeyValueImpl.create(j.get("key").getAsString(),
                j.get("value").getAsString()))
            .collect(StreamCollectors.toList());
    }
}
