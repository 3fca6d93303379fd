/*
 * Maps InvoicePayment to a two-key JSON object and back. invoice_id holds the invoice token in the
 * form OperationParamParsers writes, and payment_method holds the method's string. serialize and
 * deserialize use the same key names.
 */
package io.foxtrot.invoices.accounting.json;

import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonDeserializationContext;
import io.foxtrot.deps.google.gson.JsonDeserializer;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParseException;
import io.foxtrot.deps.google.gson.JsonSerializationContext;
import io.foxtrot.deps.google.gson.JsonSerializer;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.accounting.InvoicePayment;

import java.lang.reflect.Type;

public class InvoicePaymentAdapter
  implements JsonSerializer<InvoicePayment>, JsonDeserializer<InvoicePayment> {

  @Override
  public InvoicePayment deserialize(JsonElement json,
                                    Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
    // A missing key makes object.get return null, and the chained call then throws. An invoice_id
    // that is not an object fails in getAsJsonObject.
    JsonObject object = json.getAsJsonObject();
    DeviceToken invoiceId = OperationParamParsers.parseDeviceToken(object.get("invoice_id").getAsJsonObject());
    PaymentMethod paymentMethod = PaymentMethod.fromString(object.get("payment_method").getAsString());
    // If fromString yields null for a string it does not recognise, build() rejects it with
    // "paymentMethod cannot be null".
    InvoicePayment.Builder builder = InvoicePayment.builder();
    builder.setInvoiceId(invoiceId);
    builder.setPaymentMethod(paymentMethod);
    return builder.build();
  }

  @Override
  public JsonElement serialize(InvoicePayment src,
                               Type typeOfSrc,
                               JsonSerializationContext context) {
    // Guava's ImmutableMap.of rejects null values, so a payment whose method string is null fails
    // here instead of writing a JSON null.
    return JsonUtils.toJsonObject(
      ImmutableMap.of(
        "invoice_id", OperationParamParsers.deviceTokenToJson(src.getInvoiceId()),
        "payment_method", src.getPaymentMethod().getMethod()
      )
    );
  }
}
