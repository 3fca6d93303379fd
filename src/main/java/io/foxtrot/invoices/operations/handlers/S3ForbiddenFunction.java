/*
 * Fallback for a failed upload: when the future fails with UnauthorizedException, it forwards the
 * exception and the presigned post that was used to UploadPhotoOperation.handleS3Forbidden, whose
 * outcome replaces the result.
 */
package io.foxtrot.invoices.operations.handlers;

import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.deps.google.guava.base.Function;
import io.foxtrot.invoices.upload.PresignedPost;

public final class S3ForbiddenFunction implements Function<UnauthorizedException, Void> {
    public final UploadPhotoOperation operation;
    public final PresignedPost upload;

    public S3ForbiddenFunction(UploadPhotoOperation operation, PresignedPost upload) {
        this.operation = operation;
        this.upload = upload;
    }

    @Override
    public Void apply(UnauthorizedException e) {
        return operation.handleS3Forbidden(upload, e);
    }
}
