/*
 * Exposes a string name for a warning type; WarningState implements it.
 */
package io.foxtrot.android.sdk.state;

import androidx.annotation.Keep;

@Keep
public interface FoxtrotWarningType {
    String getWarningType();
}
