/*
 * Volley policy: argument cast to int as timeout, zero retries, backoff 1.0.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.android.volley.DefaultRetryPolicy;

public class RetryPolicy extends DefaultRetryPolicy {
  public RetryPolicy(long unused) {
    super((int) unused, 0, 1.0f);
  }
}
