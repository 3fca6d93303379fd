/*
 * Builds a PresignedPost from the "presigned_image_upload_info" object of a response. It copies
 * the method, url, route id, expiration and the form fields, converted to a string map.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.base.Function;
import io.foxtrot.invoices.upload.PresignedPost;

public final class PresignedUploadMapper implements Function {

    public static final PresignedUploadMapper INSTANCE = new PresignedUploadMapper();

    private PresignedUploadMapper(){}

    @Override
    public Object apply(Object input) {
        StatusResponse response = (StatusResponse) input;

        // If "method", "url", "route_id" or "expiration_millis" is absent, Gson's get returns null
        // and the following getAs call throws NullPointerException.
        JsonObject info = response.getData().get("presigned_image_upload_info").getAsJsonObject();

        PresignedPost.Builder builder = PresignedPost.builder();
        builder.method(info.get("method").getAsString());
        builder.url(info.get("url").getAsString());
        builder.routeFoxId(info.get("route_id").getAsLong());
        builder.expiration(info.get("expiration_millis").getAsLong());
        builder.fields(JsonUtils.toStringMap(info.getAsJsonObject("fields")));

        return builder.build();
    }
}
