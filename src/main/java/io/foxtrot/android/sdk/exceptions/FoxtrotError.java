/*
 * Typed error with string details; @Keep keeps code shrinking from removing or renaming it.
 */
package io.foxtrot.android.sdk.exceptions;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.state.FoxtrotErrorType;

import java.util.Map;

@Keep
public interface FoxtrotError<E extends FoxtrotErrorType> {

    E getType();

    Map<String, String> getDetails();

}
