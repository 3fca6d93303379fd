package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.android.volley.Response;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.util.concurrent.SettableFuture;

public final class FutureResponseListener implements Response.Listener<JsonObject> {
    public final VolleyNetworkClient client;
    public final String url;
    public final int method;
    public final JsonObject data;
    public final SettableFuture future;

    public FutureResponseListener(VolleyNetworkClient client, String url, int method, JsonObject data,
                                  SettableFuture future) {
        this.client = client;
        this.url = url;
        this.method = method;
        this.data = data;
        this.future = future;
    }

    @Override
    public void onResponse(JsonObject response) {
        client.logSuccessResponse(url, method, data, future, response);
    }
}
