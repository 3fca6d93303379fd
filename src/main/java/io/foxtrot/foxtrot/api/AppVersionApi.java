package io.foxtrot.foxtrot.api;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;

import io.foxtrot.foxtrot.di.AppUpdateChecker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the minimum and the latest app version (Android versionCode) from the server.
 * The callback runs on the main thread, where the update dialogs are shown.
 */
public class AppVersionApi extends AppApiClient {

  public interface AppVersionCallback {
    void onSuccess(AppUpdateChecker.VersionInfo versionInfo);

    void onError(Exception exception);
  }

  private final Handler mainHandler;

  public AppVersionApi(Context context, OkHttpClient client) {
    super(context, client);
    this.mainHandler = new Handler(context.getMainLooper());
  }

  public void fetchAppVersions(AppVersionCallback callback) {
    Request request = new Request.Builder().url(url("versions")).get().build();
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        mainHandler.post(() -> callback.onError(e));
      }

      @Override
      public void onResponse(Call call, Response response) {
        AppUpdateChecker.VersionInfo versionInfo;
        try (Response r = response) {
          JsonObject data = data(r);
          versionInfo = new AppUpdateChecker.VersionInfo(
              data.get("min_version").getAsInt(), data.get("latest_version").getAsInt());
        } catch (IOException | RuntimeException e) {
          mainHandler.post(() -> callback.onError(e));
          return;
        }
        mainHandler.post(() -> callback.onSuccess(versionInfo));
      }
    });
  }
}
