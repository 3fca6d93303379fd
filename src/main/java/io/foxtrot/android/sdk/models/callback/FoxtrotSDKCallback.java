/*
 * Generic callback reporting a pending state, a success value of type T, or an error of type E,
 * alongside the Handler its implementer supplies.
 */
package io.foxtrot.android.sdk.models.callback;

import android.os.Handler;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.exceptions.FoxtrotError;

@Keep
public interface FoxtrotSDKCallback<T, E extends FoxtrotError> {
    Handler getHandler();
    void onPending();
    void onSuccess(T data);
    void onError(E exception);
}
