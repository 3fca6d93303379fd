/*
 * Adapts ResetManager.clearAllData to a one-argument function. It casts the input to a DBFlow
 * DatabaseDefinition and returns clearAllData's null result.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class ResetFunction implements Function {

    public final ResetManager manager;

    public ResetFunction(ResetManager resetManager) {
        this.manager = resetManager;
    }

    @Override
    public final Object apply(Object obj) {
        return this.manager.clearAllData((com.raizlabs.android.dbflow.config.DatabaseDefinition) obj);
    }
}
