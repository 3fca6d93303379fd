/*
 * Abstract SDK callback type whose error side is RouteAnalysisError; @Keep protects it from code
 * shrinking.
 */
package io.foxtrot.driveranalytics.models;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.models.callback.FoxtrotSDKCallback;

@Keep
public abstract class RouteAnalysisCallback<T> implements FoxtrotSDKCallback<T, RouteAnalysisError> {
}
