/*
 * Implements UploadApi with three operations: getUploadResult fetches presigned upload data for a
 * route, uploadFile hands the file and its form fields to the FileUploader, and sendRouteEvent
 * records a picture and its checksum on the server. Only getUploadResult and sendRouteEvent go
 * through ApiBase's JSON requests and timeout; uploadFile goes straight to FileUploader.
 */
package io.foxtrot.android.sdk.network;

import static io.foxtrot.common.core.utils.JsonUtils.toJsonObject;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.upload.PresignedPost;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;
import upload.FileUploader;
import app.shared.util.AppBootstrap;

import java.io.File;
import java.util.Map;

public class PictureApi extends ApiBase implements UploadApi {

    private final FileUploader fileUploader;

    protected PictureApi(ServiceRequests requestClient, ProfileState hostConfig,
                         FutureExecutor requestExecutor, TimeoutPolicy timeoutPolicy, FileUploader fileUploader) {
        super(requestClient, hostConfig, requestExecutor, timeoutPolicy);
        this.fileUploader = fileUploader;
    }

    public static PictureApi newInstance(ServiceRequests requestClient, ProfileState hostConfig,
                                         FutureExecutor requestExecutor, TimeoutPolicy timeoutPolicy,
                                         FileUploader fileUploader) {
        return new PictureApi(requestClient, hostConfig, requestExecutor, timeoutPolicy, fileUploader);
    }

    @Override
    public ListenableFuture<PresignedPost> getUploadResult(String s, Long aLong) {
        // aLong fills the route id in the path and s is the token; the parameters carry
        // method=AMAZON_S3, and PresignedUploadMapper turns the response into a PresignedPost.
        ListenableFuture<StatusResponse> result = this.get(AppBootstrap.format(baseUrl("/v1/routes/%s/presigned_image_upload_info"), aLong),
                s,
                toJsonObject(ImmutableMap.of("method", "AMAZON_S3")));
        return requestExecutor.transform(result, PresignedUploadMapper.INSTANCE);
    }

    @Override
    public ListenableFuture<Void> uploadFile(String method, Map<String, String> fields, Long aLong, String key, File file) {
        // Delegates directly, reordering arguments to the uploader's (method, fields, file, key)
        // order; no ApiBase request or timeout applies here.
        return fileUploader.upload(method, fields, file, key);
    }

    @Override
    public ListenableFuture<Void> sendRouteEvent(String s, Long aLong, String s1, String s2) {
        // aLong and s1 fill the two path placeholders in that order, s is the token and s2 is sent
        // as checksum; NullResultMapperD discards the response.
        ListenableFuture<StatusResponse> route = this.put(AppBootstrap.format(baseUrl("/v1/routes/%s/pictures/%s"), aLong, s1),
                s,
                toJsonObject(ImmutableMap.of("checksum", s2)));
        return requestExecutor.transform(route, NullResultMapperD.INSTANCE);
    }
}
