/*
 * Adapts Volley's error callback: when a request fails, it hands the stored URL, the pending
 * SettableFuture and the VolleyError to VolleyNetworkClient.handleVolleyError, so the client deals
 * with the failure for that request's future.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.android.volley.Response;
import io.foxtrot.deps.android.volley.VolleyError;
import io.foxtrot.deps.google.guava.util.concurrent.SettableFuture;

public final class FutureErrorListener implements Response.ErrorListener {
    public final VolleyNetworkClient client;
    public final String url;
    public final SettableFuture future;

    public FutureErrorListener(VolleyNetworkClient volleyNetworkClient, String str, SettableFuture settableFuture) {
        this.client = volleyNetworkClient;
        this.url = str;
        this.future = settableFuture;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        client.handleVolleyError(url, future, error);
    }
}
