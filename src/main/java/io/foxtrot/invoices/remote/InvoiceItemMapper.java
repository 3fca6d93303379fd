/*
 * Converts one item object from the server JSON into an InvoiceItem, using client_id as the local
 * id, the numeric id as the fox id and delivery_client_id as the delivery id.
 */
package io.foxtrot.invoices.remote;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonNull;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.invoices.models.immutable.InvoiceItem;

/**
 * Maps a {@link JsonObject} to an invoice item.
 */
public final class InvoiceItemMapper implements Function<JsonObject, io.foxtrot.invoices.models.optimized.InvoiceItem>
{
    public static final InvoiceItemMapper INSTANCE = new InvoiceItemMapper();

    @Override
    public io.foxtrot.invoices.models.optimized.InvoiceItem apply(JsonObject json)
    {
        final String displayUnitOfMeasure;

        // A JSON null unit becomes an empty string. An absent key returns Java null, which fails
        // this instanceof test, so getAsString below would then throw.
        if (json.get("display_unit_of_measure") instanceof JsonNull)
        {
            displayUnitOfMeasure = "";
        }
        else
        {
            displayUnitOfMeasure = json.get("display_unit_of_measure").getAsString();
        }

        // All other fields are required; a JSON null fails in getAsString or getAsLong, and a
        // missing key fails on the null returned by get.
        return new InvoiceItem.InvoiceItemBuilder()
            .setId(json.get("client_id").getAsString())
            .setFoxId(json.get("id").getAsLong())
            .setDeliveryId(json.get("delivery_client_id").getAsString())
            .setName(json.get("name").getAsString())
            .setSku(json.get("sku").getAsString())
            .setQuantity(json.get("quantity").getAsDouble())
            .setTotalPriceCents(json.get("total_price_cents").getAsLong())
            .setCurrency(json.get("currency").getAsString())
            .setDisplayUnitOfMeasure(displayUnitOfMeasure)
            .build();
    }

    private InvoiceItemMapper()
    {
        // NO-OP
    }
}
