/*
 * Uploads a file as a multipart form POST with OkHttp and reports the result through a
 * SettableFuture. upload adds the caller's form fields and then the file, enqueues the call, and
 * returns the future at once. The OkHttp callback later completes that future with success or an
 * exception.
 */
package upload;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.network.VolleyNetworkClient;
import io.foxtrot.common.core.exceptions.NetworkException;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.SettableFuture;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpFileUploader implements FileUploader {
    /**
     * Every file is sent with the image/jpeg media type, whatever its real content.
     */
    private static final MediaType jpegType = MediaType.parse("image/jpeg");
    private final OkHttpClient client;
    private final Logger eventSink;

    public static OkHttpFileUploader create(OkHttpClient client2, Logger eventSink2) {
        return new OkHttpFileUploader(client2, eventSink2);
    }

    private OkHttpFileUploader(OkHttpClient client2, Logger eventSink2) {
        this.client = client2;
        this.eventSink = eventSink2;
    }

    @Override // upload.FileUploader
    public ListenableFuture<Void> upload(String url, Map<String, String> formParts, File file, String filename) {
        final SettableFuture<Void> future = SettableFuture.create();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Form fields are added before the file part, so they come first in the request body.
        Stream.of(formParts).forEach(new FormPartAppender(builder));
        // The file part uses the fixed field name file together with the caller's filename.
        builder.addFormDataPart("file", filename, RequestBody.create(jpegType, file));
        this.client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {

            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {
                // Connection-level IOExceptions complete the future with a NetworkException that
                // wraps them.
                future.setException(new NetworkException(e));
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) {
                // isSuccessful covers status codes 200 to 299. Any other code, for example 404,
                // completes the future with the exception toFoxtrotException builds from it.
                if (response.isSuccessful()) {
                    future.set(null);
                } else {
                    future.setException(VolleyNetworkClient.toFoxtrotException(response.code(), null));
                }
                // The body is closed after the future is set, which releases the connection back
                // to OkHttp.
                if (response.body() != null) {
                    response.body().close();
                }
            }
        });
        return future;
    }
}
