/*
 * Typed warning with string details; @Keep keeps code shrinking from removing or renaming it.
 */
package io.foxtrot.android.sdk.exceptions;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.state.FoxtrotWarningType;

import java.util.Map;

@Keep
public interface FoxtrotWarning<W extends FoxtrotWarningType> {

    W getType();

    Map<String, String> getDetails();

}
