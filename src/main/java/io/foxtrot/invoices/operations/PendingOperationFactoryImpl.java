/*
 * Builds the stored form of each invoice and route operation. Every method takes a fresh sequence
 * number and fills the common header: encoded auth token, operation name, queue group, sequence
 * and version 1. It then serializes a parameter object with AccountingGson into the operation's
 * parameters. The handlers read these back with the matching AccountingGson and
 * OperationParamParsers calls and reject any version other than 1, so both sides must change
 * together.
 */
package io.foxtrot.invoices.operations;

import io.foxtrot.android.sdk.c2.pending.SequenceSource;
import io.foxtrot.android.sdk.c2.collectors.RouteEventDispatcher;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.network.models.NamedOperation;
import io.foxtrot.invoices.accounting.InvoicePayment;
import io.foxtrot.invoices.accounting.RouteAccounting;
import io.foxtrot.invoices.accounting.RoutePhoto;
import io.foxtrot.invoices.accounting.json.AccountingGson;
import io.foxtrot.invoices.models.InvoiceOperation;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public class PendingOperationFactoryImpl implements PendingOperationFactory {
    /**
     * Supplies the sequence number stamped on each operation; next() is called once per operation
     * built.
     */
    private final SequenceSource sequenceSource;

    private PendingOperationFactoryImpl(SequenceSource sequenceSource) {
        this.sequenceSource = sequenceSource;
    }

    /**
     * Header used by the photo operations: the queue group is derived from the given id through
     * RouteEventDispatcher.auxName instead of being the id itself.
     */
    private FlowPendingOperation.Builder newPendingOperation(String authToken, String sessionId, NamedOperation operation, int version, long sequence) {
        final FlowPendingOperation.Builder builder = FlowPendingOperation.builder();
        builder.setAuthToken(OperationParamParsers.authTokenToJson(authToken));
        builder.setOperation(operation.getOperation());
        builder.setQueueGroup(RouteEventDispatcher.auxName(sessionId));
        builder.setSequence(sequence);
        builder.setVersion(version);
        return builder;
    }

    /**
     * Same header as newPendingOperation, except that the id is used directly as the queue group.
     * For route r1, an accounting record gets group r1, while the photo operations get
     * auxName(r1).
     */
    private FlowPendingOperation.Builder newPendingOperationWithoutEncoding(String authToken, String sessionId, NamedOperation operation, int version, long sequence) {
        final FlowPendingOperation.Builder builder = FlowPendingOperation.builder();
        builder.setAuthToken(OperationParamParsers.authTokenToJson(authToken));
        builder.setOperation(operation.getOperation());
        builder.setQueueGroup(sessionId);
        builder.setSequence(sequence);
        builder.setVersion(version);
        return builder;
    }

    public static PendingOperationFactoryImpl of(SequenceSource sequenceSource) {
        return new PendingOperationFactoryImpl(sequenceSource);
    }

    @Override
    public PendingOperation changePaymentMethod(String authToken, String sessionId, DeviceToken invoiceId, PaymentMethod paymentMethod) {
        // The session id, not the invoice id, sets the queue group, so all payment changes made in
        // one session share a group.
        final FlowPendingOperation.Builder builder = newPendingOperationWithoutEncoding(authToken, sessionId, InvoiceOperation.CHANGE_PAYMENT_METHOD, 1, sequenceSource.next());
        final InvoicePayment.Builder paymentBuilder = InvoicePayment.builder();
        paymentBuilder.setInvoiceId(invoiceId);
        paymentBuilder.setPaymentMethod(paymentMethod);
        builder.setParameters(AccountingGson.invoicePaymentToJson(paymentBuilder.build()));
        return builder.build();
    }

    @Override
    public PendingOperation addRouteAccountingRecord(String authToken, DeviceToken routeId, RouteAccountingRecord record) {
        // The queue group is the route's local id, taken from the token even when its foxId is
        // empty.
        final FlowPendingOperation.Builder builder = newPendingOperationWithoutEncoding(authToken, routeId.getId(), InvoiceOperation.ADD_ROUTE_ACCOUNTING_RECORD, 1, sequenceSource.next());
        final RouteAccounting.Builder accountingBuilder = RouteAccounting.builder();
        accountingBuilder.setRouteId(routeId);
        accountingBuilder.setRecord(record);
        builder.setParameters(AccountingGson.routeAccountingToJson(accountingBuilder.build()));
        return builder.build();
    }

    @Override
    public PendingOperation uploadPhoto(String authToken,
                                        DeviceToken routeId, String photoId, String checksum, String localPhotoPath) {
        // The token is stored whole, with its foxId if one is known; UploadPhotoOperation falls
        // back to the route store when it is empty.
        final FlowPendingOperation.Builder builder = newPendingOperation(authToken, routeId.getId(), InvoiceOperation.UPLOAD_PHOTO, 1, sequenceSource.next());
        final RoutePhoto.Builder photoBuilder = RoutePhoto.builder();
        photoBuilder.setRouteId(routeId);
        photoBuilder.setPhotoId(photoId);
        photoBuilder.setChecksum(checksum);
        photoBuilder.setLocalPhotoPath(localPhotoPath);
        builder.setParameters(AccountingGson.routePhotoToJson(photoBuilder.build()));
        return builder.build();
    }

    @Override
    public PendingOperation uploadPhotoMeta(String authToken,
                                            DeviceToken routeId, String photoId, String checksum, String localPhotoPath) {
        // Built exactly like uploadPhoto, with the same RoutePhoto parameters and queue group;
        // only the operation name differs, and it decides which handler runs the operation.
        final FlowPendingOperation.Builder builder = newPendingOperation(authToken, routeId.getId(), InvoiceOperation.UPLOAD_PHOTO_META, 1, sequenceSource.next());
        final RoutePhoto.Builder photoBuilder = RoutePhoto.builder();
        photoBuilder.setRouteId(routeId);
        photoBuilder.setPhotoId(photoId);
        photoBuilder.setChecksum(checksum);
        photoBuilder.setLocalPhotoPath(localPhotoPath);
        builder.setParameters(AccountingGson.routePhotoToJson(photoBuilder.build()));
        return builder.build();
    }
}
