/*
 * Operations the app can queue for an invoice or a route: changing an invoice's payment method,
 * adding a route accounting record, and uploading a route photo or the photo's metadata.
 */
package io.foxtrot.invoices.operations;

import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public interface InvoiceActions {
    void changePaymentMethod(String authToken, String sessionId, String invoiceId, PaymentMethod paymentMethod);

    void addRouteAccountingRecord(String authToken, String routeId, RouteAccountingRecord record);

    void uploadPhoto(String authToken, String routeId, String photoId, String checksum, String localPhotoPath);

    void uploadPhotoMeta(String authToken, String routeId, String photoId, String checksum, String localPhotoPath);
}
