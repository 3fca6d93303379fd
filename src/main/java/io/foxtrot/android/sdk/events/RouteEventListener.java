/*
 * Turns route state callbacks into events. Each of the two callbacks asks the EventFactory for a
 * matching event and appends it to the EventQueue. The Handler passed at creation is handed back
 * to the RouteStateListener base through getHandler.
 */
package io.foxtrot.android.sdk.events;

import android.os.Handler;

import androidx.annotation.NonNull;

import io.foxtrot.android.sdk.events.factory.EventFactory;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.OptimizedRoute;

import java.util.EnumSet;

/**
 * Listens to internal state changes in the route management components and updates the event
 * queue, by delegating to a given event factory.
 */
public class RouteEventListener extends RouteStateListener {

    private final EventQueue recorder;
    private final EventFactory factory;
    private final Handler handler;

    private RouteEventListener(EventQueue recorder, EventFactory factory, Handler handler) {
        this.recorder = recorder;
        this.factory = factory;
        this.handler = handler;
    }

    public static RouteEventListener create(EventQueue recorder, EventFactory factory, Handler handler) {
        return new RouteEventListener(recorder, factory, handler);
    }

    @NonNull
    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onAllRoutesFinished() {
        recorder.add(factory.routeStateListenerOnAllRoutesFinished());
    }

    /**
     * The route and the change set go to the factory exactly as received. No filtering happens
     * here, so every callback adds one event to the queue.
     */
    @Override
    public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> changes) {
        recorder.add(factory.routeStateListenerOnRouteChanged(route, changes));
    }

}
