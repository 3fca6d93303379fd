/*
 * Success step after a presigned post is fetched: it hands the post to
 * UploadPhotoOperation.markUploaded, which stores it, and passes the same post on.
 */
package io.foxtrot.invoices.operations.handlers;

import io.foxtrot.deps.google.guava.base.Function;
import io.foxtrot.invoices.upload.PresignedPost;

public final class UploadResultFunction implements Function<PresignedPost, PresignedPost> {
    public final UploadPhotoOperation operation;

    public UploadResultFunction(UploadPhotoOperation operation) {
        this.operation = operation;
    }

    @Override
    public PresignedPost apply(PresignedPost presignedPost) {
        return operation.markUploaded(presignedPost);
    }
}
