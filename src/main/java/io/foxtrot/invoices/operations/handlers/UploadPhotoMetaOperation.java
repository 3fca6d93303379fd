/*
 * Runs a queued photo metadata operation. It validates the name and version, decodes the auth
 * token and the RoutePhoto parameters, resolves the route's foxId and sends the photo id and
 * checksum through UploadApi.sendRouteEvent. The foxId comes from the stored token, or from the
 * route store by local id when the token's foxId is empty. The local photo path in the parameters
 * is not read here.
 */
package io.foxtrot.invoices.operations.handlers;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.network.UploadApi;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.common.core.exceptions.MissingDataException;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.accounting.RoutePhoto;
import io.foxtrot.invoices.accounting.json.AccountingGson;
import io.foxtrot.invoices.models.InvoiceOperation;

public class UploadPhotoMetaOperation implements OperationHandler {
    private final FutureExecutor executor;
    private final UploadApi uploadApi;
    private final FlowRouteStore routeStore;

    private UploadPhotoMetaOperation(FutureExecutor executor, UploadApi uploadApi, FlowRouteStore routeStore) {
        this.executor = executor;
        this.uploadApi = uploadApi;
        this.routeStore = routeStore;
    }

    public static UploadPhotoMetaOperation create(FutureExecutor executor, UploadApi uploadApi, FlowRouteStore routeStore) {
        return new UploadPhotoMetaOperation(executor, uploadApi, routeStore);
    }

    @Override
    public ListenableFuture<Void> execute(final PendingOperation operation) {
        // The handler body is given to the executor as a task rather than being run directly.
        return executor.submit(() -> uploadPhotoMeta(operation));
    }

    public ListenableFuture uploadPhotoMeta(PendingOperation operation) {
        // Throws IllegalArgumentException for another operation name or for any version other than
        // 1, which is the only version the factory writes.
        Preconditions.checkArgument(operation.getOperation().equals(InvoiceOperation.UPLOAD_PHOTO_META.getOperation()), "Must be UPLOAD_PHOTO_META operation");
        Preconditions.checkArgument(operation.getVersion() == 1, "Must be version 1");
        final String authToken = OperationParamParsers.authTokenFromJson(operation.getAuthToken());
        final RoutePhoto photo = AccountingGson.routePhotoFromJson(operation.getParameters());
        Optional<Long> routeId = photo.getRouteId().getFoxId();
        // Example: a token (r1, empty) with stored route r1 at foxId 42 sends the event for route
        // 42. Without a stored route or foxId, the MissingDataException comes back inside a failed
        // future.
        if (!routeId.isPresent()) {
            routeId = routeStore.findRoute(photo.getRouteId().getId()).flatMap(RouteFoxIdFlatMapFunction.INSTANCE);
        }

        if (!routeId.isPresent()) {
            return Futures.immediateFailedFuture(new MissingDataException("Missing foxID for route: " + photo.getRouteId()));
        } else {
            return uploadApi.sendRouteEvent(authToken, routeId.get(), photo.getPhotoId(), photo.getChecksum());
        }
    }
}
