/*
 * Uploads a queued route photo to S3 through a presigned post. It resolves the route's foxId the
 * way the other handlers do. It reuses a post from the store when one is found for that route, and
 * otherwise requests a new post and inserts it into the store before uploading. After a successful
 * upload the local file is deleted. An UnauthorizedException from the upload removes the post from
 * the store and fails the operation with MissingDataException.
 */
package io.foxtrot.invoices.operations.handlers;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.network.UploadApi;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.common.core.exceptions.MissingDataException;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.accounting.RoutePhoto;
import io.foxtrot.invoices.accounting.json.AccountingGson;
import io.foxtrot.invoices.models.InvoiceOperation;
import io.foxtrot.invoices.upload.PresignedPost;
import io.foxtrot.invoices.upload.PresignedPostMethod;
import io.foxtrot.invoices.upload.PresignedPostStore;

import java.io.File;

public class UploadPhotoOperation implements OperationHandler {
    private final FutureExecutor executor;
    private final UploadApi uploadApi;
    private final FlowRouteStore routeStore;
    private final PresignedPostStore presignedPostStore;

    private UploadPhotoOperation(FutureExecutor executor, UploadApi uploadApi, FlowRouteStore routeStore, PresignedPostStore presignedPostStore) {
        this.executor = executor;
        this.uploadApi = uploadApi;
        this.routeStore = routeStore;
        this.presignedPostStore = presignedPostStore;
    }

    public static UploadPhotoOperation create(FutureExecutor executor, UploadApi uploadApi, FlowRouteStore routeStore, PresignedPostStore presignedPostStore) {
        return new UploadPhotoOperation(executor, uploadApi, routeStore, presignedPostStore);
    }

    /**
     * Sends the file with the post's url and fields, and deletes the local file only once the
     * upload succeeds, so a failed upload leaves the file in place for a later run. An
     * UnauthorizedException anywhere in that chain is routed to handleS3Forbidden.
     */
    private ListenableFuture<Void> uploadToS3(RoutePhoto photo, PresignedPost upload, Long routeId) {
        final File file = new File(photo.getLocalPhotoPath());
        final ListenableFuture<Void> voidFuture = uploadApi.uploadFile(upload.url, upload.fields, routeId, photo.getChecksum(), file);
        final ListenableFuture<Void> tapFuture = executor.transform(voidFuture, new DeleteFileFunction(file));
        return executor.catching(tapFuture, UnauthorizedException.class, new S3ForbiddenFunction(this, upload));
    }

    @Override
    public ListenableFuture<Void> execute(final PendingOperation operation) {
        return executor.submit(() -> uploadPhoto(operation));
    }

    /**
     * Inserts a freshly fetched post into the store so that later uploads for the same route can
     * reuse it, then returns the post unchanged for the next step.
     */
    public PresignedPost markUploaded(PresignedPost upload) {
        presignedPostStore.insert(upload);
        return upload;
    }

    /**
     * Removes the rejected post so the next run does not find it again and requests a new one,
     * then throws so that the future still fails.
     */
    public Void handleS3Forbidden(PresignedPost upload, UnauthorizedException e) {
        presignedPostStore.delete(upload);
        throw new MissingDataException("S3 Forbidden");
    }

    public ListenableFuture uploadPhoto(PendingOperation operation) {
        Preconditions.checkArgument(operation.getOperation().equals(InvoiceOperation.UPLOAD_PHOTO.getOperation()), "Must be UPLOAD_PHOTO operation");
        Preconditions.checkArgument(operation.getVersion() == 1, "Must be version 1");
        final RoutePhoto photo = AccountingGson.routePhotoFromJson(operation.getParameters());
        final String authToken = OperationParamParsers.authTokenFromJson(operation.getAuthToken());
        Optional<Long> routeId = photo.getRouteId().getFoxId();
        if (!routeId.isPresent()) {
            routeId = routeStore.findRoute(photo.getRouteId().getId()).flatMap(RouteFoxIdOptionalFunctionAlt.INSTANCE);
        }

        if (!routeId.isPresent()) {
            return Futures.immediateFailedFuture(new MissingDataException("Missing foxID for route: " + photo.getRouteId()));
        } else {
            // Copied into a final local because routeId is reassigned above and so cannot be
            // captured by the lambda below.
            final Long foxId = routeId.get();
            // The cutoff is the current time plus five minutes, in milliseconds: a clock reading T
            // is passed as T + 300000.
            final Optional<PresignedPost> uploadOptional = presignedPostStore.findValid(routeId.get(), ClockUtils.now().plusMinutes(5).getMillis(), PresignedPostMethod.AMAZON_S3);
            if (!uploadOptional.isPresent()) {
                final ListenableFuture<PresignedPost> postFuture = uploadApi.getUploadResult(authToken, routeId.get());
                // The insertion runs as a transform of the fetch, so a post is stored only after
                // it arrives, and the upload is then chained on that post.
                final ListenableFuture<PresignedPost> tapFuture = executor.transform(postFuture, new UploadResultFunction(this));
                return executor.chain(tapFuture, presignedPost -> uploadToS3(photo, presignedPost, foxId));
            } else {
                return uploadToS3(photo, uploadOptional.get(), routeId.get());
            }
        }
    }
}
