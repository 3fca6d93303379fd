/*
 * Exposes a string name for an error type; ErrorState implements it.
 */
package io.foxtrot.android.sdk.state;

import androidx.annotation.Keep;

@Keep
public interface FoxtrotErrorType {

    String getTypeName();
}
