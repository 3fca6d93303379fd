/*
 * Contract for a freshness checker: run one check on demand, and start or stop it.
 */
package io.foxtrot.android.sdk.d2.routefreshness;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public interface RouteFreshnessCheck {
    ListenableFuture<Boolean> runCheck();

    void start();

    void stop();
}
