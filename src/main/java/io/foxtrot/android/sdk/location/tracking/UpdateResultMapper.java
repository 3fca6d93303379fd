/*
 * Guava function that reports the captured locations to LocationUploader.onUploadSuccess with its
 * Void input. It always returns TRUE, turning an upload result into a success flag.
 */
package io.foxtrot.android.sdk.location.tracking;

import io.foxtrot.deps.google.guava.base.Function;

import java.util.List;

public final class UpdateResultMapper implements Function {
    public final LocationUploader uploader;
    public final List locations;

    public UpdateResultMapper(LocationUploader locationUploader, List list) {
        this.uploader = locationUploader;
        this.locations = list;
    }

    @Override
    public Object apply(Object obj) {
        this.uploader.onUploadSuccess(this.locations, (Void) obj);
        return Boolean.TRUE;
    }
}
