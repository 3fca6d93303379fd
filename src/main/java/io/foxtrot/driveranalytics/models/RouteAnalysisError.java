/*
 * Error type for route-analysis callbacks, implementing the SDK error interface parameterized by
 * FoxtrotErrorType.
 */
package io.foxtrot.driveranalytics.models;

import io.foxtrot.android.sdk.exceptions.FoxtrotError;
import io.foxtrot.android.sdk.state.FoxtrotErrorType;

import java.util.Map;

public class RouteAnalysisError implements FoxtrotError<FoxtrotErrorType> {
    @Override
    public FoxtrotErrorType getType() {
        return null;
    }

    @Override
    public Map<String, String> getDetails() {
        return null;
    }
}
