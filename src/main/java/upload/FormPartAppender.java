/*
 * Consumer that adds each map entry it receives to a multipart builder as a text form field.
 */
package upload;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;

import okhttp3.MultipartBody;

public final class FormPartAppender implements Consumer {
    public final MultipartBody.Builder builder;

    @Override
    public final void accept(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        // Key and value are cast to String, so other types fail with ClassCastException.
        this.builder.addFormDataPart((String) entry.getKey(), (String) entry.getValue());
    }

    public FormPartAppender(MultipartBody.Builder builder) {
        this.builder = builder;
    }
}
