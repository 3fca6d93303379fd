/*
 * Contract for uploading one file plus form fields, finishing asynchronously through a
 * ListenableFuture.
 */
package upload;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.Map;

public interface FileUploader {
    ListenableFuture<Void> upload(String url, Map<String, String> formParts, File file, String filename);
}
