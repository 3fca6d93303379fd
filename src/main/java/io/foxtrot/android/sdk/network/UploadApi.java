/*
 * Declares three asynchronous calls, each returning a ListenableFuture: fetching a PresignedPost
 * for a token, uploading a file with form data, and sending a route event payload.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.upload.PresignedPost;

import java.io.File;
import java.util.Map;

public interface UploadApi {
    ListenableFuture<PresignedPost> getUploadResult(String token, Long tokenId);

    ListenableFuture<Void> uploadFile(String key, Map<String, String> data, Long tokenId, String token, File file);

    ListenableFuture<Void> sendRouteEvent(String routeKey, Long eventTypeKey, String eventType, String payload);
}
