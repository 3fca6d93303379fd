/*
 * Supplies the handlers that execute the queued invoice operations. The caller reads the set of
 * operation names this source answers to, then asks for a handler by name. Each name maps to one
 * handler class, built fresh on every call from the collaborators held here. Each handler gets
 * only the collaborators it uses: the invoice DAO goes only to the payment-method handler, and the
 * presigned post store only to the photo upload handler.
 */
package io.foxtrot.invoices.operations;

import io.foxtrot.android.sdk.pendingoperations.PendingOperationConfig;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationSource;
import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.android.sdk.network.UploadApi;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.remote.RouteAccountingRemote;
import io.foxtrot.invoices.remote.InvoiceRemote;
import io.foxtrot.invoices.operations.handlers.ChangePaymentMethodOperation;
import io.foxtrot.invoices.operations.handlers.UploadPhotoMetaOperation;
import io.foxtrot.invoices.operations.handlers.UploadPhotoOperation;
import io.foxtrot.invoices.operations.handlers.AddRouteAccountingRecordOperation;
import io.foxtrot.invoices.models.InvoiceOperation;
import io.foxtrot.invoices.upload.PresignedPostStore;
import app.concurrent.futures.FutureExecutor;

import java.util.Set;

public class InvoiceOperationProvider implements PendingOperationSource {
    private final FutureExecutor executor;
    private final RouteAccountingRemote accountingRemote;
    private final InvoiceRemote invoiceRemote;
    private final FlowRouteStore routeStore;
    private final InvoiceDao invoiceDao;
    private final UploadApi uploadApi;
    private final PresignedPostStore presignedPostStore;

    private InvoiceOperationProvider(FutureExecutor executor,
                                     RouteAccountingRemote accountingRemote,
                                     InvoiceRemote invoiceRemote,
                                     FlowRouteStore routeStore,
                                     InvoiceDao invoiceDao,
                                     UploadApi uploadApi,
                                     PresignedPostStore presignedPostStore) {
        this.executor = executor;
        this.accountingRemote = accountingRemote;
        this.invoiceRemote = invoiceRemote;
        this.routeStore = routeStore;
        this.invoiceDao = invoiceDao;
        this.uploadApi = uploadApi;
        this.presignedPostStore = presignedPostStore;
    }

    /**
     * Static factory, since the constructor is private; the collaborators are passed unchanged to
     * the handlers that findOperation creates.
     */
    public static InvoiceOperationProvider create(FutureExecutor executor,
                                                  RouteAccountingRemote accountingRemote,
                                                  InvoiceRemote invoiceRemote,
                                                  FlowRouteStore routeStore,
                                                  InvoiceDao invoiceDao,
                                                  UploadApi uploadApi,
                                                  PresignedPostStore presignedPostStore) {
        return new InvoiceOperationProvider(executor, accountingRemote, invoiceRemote, routeStore, invoiceDao, uploadApi, presignedPostStore);
    }

    @Override
    public Set<String> getOperationNames() {
        // The factory also labels operations with InvoiceOperation constants, so the names written
        // when an operation is queued are the ones compared in findOperation.
        return InvoiceOperation.getAllOperations();
    }

    @Override
    public Optional<OperationHandler> findOperation(String name, PendingOperationConfig config) {
        // Compares the stored name against each constant's operation string, so name must be
        // non-null because equals is called on it. For example, an operation labeled with
        // UPLOAD_PHOTO's string gets a new UploadPhotoOperation, while a name that matches no
        // constant falls through to an empty Optional and the caller gets no handler.
        if (name.equals(InvoiceOperation.CHANGE_PAYMENT_METHOD.getOperation())) {
            return Optional.of(ChangePaymentMethodOperation.create(executor, invoiceRemote, invoiceDao));
        } else if (name.equals(InvoiceOperation.ADD_ROUTE_ACCOUNTING_RECORD.getOperation())) {
            return Optional.of(AddRouteAccountingRecordOperation.create(executor, accountingRemote, routeStore));
        } else if (name.equals(InvoiceOperation.UPLOAD_PHOTO.getOperation())) {
            return Optional.of(UploadPhotoOperation.create(executor, uploadApi, routeStore, presignedPostStore));
        } else if (name.equals(InvoiceOperation.UPLOAD_PHOTO_META.getOperation())) {
            return Optional.of(UploadPhotoMetaOperation.create(executor, uploadApi, routeStore));
        } else {
            return Optional.empty();
        }
    }
}
