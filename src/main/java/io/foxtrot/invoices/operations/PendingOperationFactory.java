/*
 * Builds the PendingOperation records that InvoiceActionsImpl queues. Ids arrive as DeviceTokens,
 * each a local id plus an optional foxId. An operation can therefore be created before the server
 * id is known, and the id is resolved by its handler when the operation runs.
 */
package io.foxtrot.invoices.operations;

import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public interface PendingOperationFactory {
    PendingOperation changePaymentMethod(String authToken, String sessionId,
                                         DeviceToken invoiceId, PaymentMethod paymentMethod);

    PendingOperation addRouteAccountingRecord(String authToken, DeviceToken routeId,
                                              RouteAccountingRecord record);

    PendingOperation uploadPhoto(String authToken,
                                 DeviceToken routeId, String photoId, String checksum, String localPhotoPath);

    PendingOperation uploadPhotoMeta(String authToken,
                                     DeviceToken routeId, String photoId, String checksum, String localPhotoPath);
}
