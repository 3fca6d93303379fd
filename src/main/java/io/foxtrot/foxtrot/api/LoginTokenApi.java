package io.foxtrot.foxtrot.api;

import android.content.Context;

import com.google.gson.JsonObject;

import io.foxtrot.foxtrot.network.exceptions.UnauthorizedException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Exchanges a driver's organization, DC, driver id and password for a login token.
 * The callback runs on the HTTP client's thread.
 */
public class LoginTokenApi extends AppApiClient {

  public interface LoginTokenCallback {
    void onLoginToken(String token);

    void onFailure(Call call, Exception e);
  }

  public LoginTokenApi(Context context, OkHttpClient client) {
    super(context, client);
  }

  public void requestLoginToken(String organization, String dc, String driverId, String password,
                                LoginTokenCallback callback) {
    JsonObject body = new JsonObject();
    body.addProperty("organization", organization);
    body.addProperty("dc", dc);
    body.addProperty("driver_id", driverId);
    body.addProperty("password", password);
    Request request = new Request.Builder()
        .url(url("login_token"))
        .post(RequestBody.create(JSON, body.toString()))
        .build();

    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        callback.onFailure(call, e);
      }

      @Override
      public void onResponse(Call call, Response response) {
        String token;
        try (Response r = response) {
          if (r.code() == 401) {
            callback.onFailure(call, new UnauthorizedException("Unknown driver or wrong password"));
            return;
          }
          token = data(r).get("login_token").getAsString();
        } catch (IOException | RuntimeException e) {
          callback.onFailure(call, e);
          return;
        }
        callback.onLoginToken(token);
      }
    });
  }
}
