package io.foxtrot.android.sdk.location.tracking;

import io.foxtrot.deps.google.guava.base.Function;

import java.util.List;

/** Runs the upload loop again right away only if more locations wait and every batch of this run was uploaded. */
public final class BatchResultFunction implements Function<List<Boolean>, Boolean> {
    public final boolean hasMoreBatches;

    public BatchResultFunction(boolean hasMoreBatches) {
        this.hasMoreBatches = hasMoreBatches;
    }

    @Override
    public Boolean apply(List<Boolean> batchResults) {
        return hasMoreBatches && !batchResults.contains(Boolean.FALSE);
    }
}
