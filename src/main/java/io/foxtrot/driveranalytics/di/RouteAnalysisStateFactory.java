/*
 * Supplies a NewAnalysisListener built around the Schedulable task from its provider.
 */
package io.foxtrot.driveranalytics.di;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.push.NewAnalysisListener;
import io.foxtrot.driveranalytics.sync.Schedulable;

import java.util.Objects;

import javax.inject.Provider;

public final class RouteAnalysisStateFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<Schedulable> scheduledTask;

    public RouteAnalysisStateFactory(DriverAnalyticsModule module, Provider<Schedulable> scheduledTask) {
        this.module = module;
        this.scheduledTask = scheduledTask;
    }

    @Override
    public Object get() {
        Schedulable task = scheduledTask.get();
        Objects.requireNonNull(module);
        // The listener receives the Schedulable, whose interface offers only runNow and start.
        // AnalyticsSDKFactory adds a NewAnalysisListener to the pub/sub service.
        return NewAnalysisListener.create(task);
    }
}
