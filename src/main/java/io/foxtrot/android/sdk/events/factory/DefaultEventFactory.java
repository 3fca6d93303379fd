/*
 * Builds one SdkEvent for each SDK API call or listener callback that EventFactory names. Each
 * method packs its arguments into an ImmutableMap and serialises it with JsonUtils.mapToJson as
 * the details. It then stamps the event with the current clock time, format version 1, a fixed SDK
 * version string and the next number from the shared SequenceSource. Calls with no arguments, and
 * a few others, use empty details. Listener and callback objects are recorded only by
 * System.identityHashCode, so the JSON never contains the objects themselves.
 */
package io.foxtrot.android.sdk.events.factory;

import io.foxtrot.android.sdk.auth.controllers.LoginCallback;
import io.foxtrot.android.sdk.auth.controllers.LoginError;
import io.foxtrot.android.sdk.c2.pending.SequenceSource;
import io.foxtrot.android.sdk.events.Event;
import io.foxtrot.android.sdk.events.SDKEventType;
import io.foxtrot.android.sdk.events.SdkEvent;
import io.foxtrot.android.sdk.state.ErrorState;
import io.foxtrot.android.sdk.state.ErrorStateListener;
import io.foxtrot.android.sdk.state.FoxtrotRoutingWarning;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryReattempt;
import io.foxtrot.common.core.models.route.DeliveryVisitLater;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class DefaultEventFactory implements EventFactory {

  /**
   * Each created event draws exactly one value from it through next(), in the order the factory
   * methods are called.
   */
  private final SequenceSource sequencer;

  private DefaultEventFactory(SequenceSource sequencer) {
    this.sequencer = sequencer;
  }

  public static DefaultEventFactory create(SequenceSource sequencer) {
    return new DefaultEventFactory(sequencer);
  }

  @Override
  public Event addDeliveryAttemptForDelivery(String deliveryId, DeliveryAttempt deliveryAttempt) {
    // Details carry two keys, deliveryId and deliveryAttempt. Guava's ImmutableMap.of rejects null
    // keys and values, so both arguments must be non-null here and in every map-building method
    // below.
    String details = JsonUtils.mapToJson(
      ImmutableMap.of("deliveryId", deliveryId, "deliveryAttempt", deliveryAttempt)
    );
    // The timestamp is read when the event is built, not when a queue later stores it.
    return SdkEvent.create(
      SDKEventType.ADD_DELIVERY_ATTEMPT_FOR_DELIVERY,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event undoDeliveryAttemptForDelivery(String deliveryId) {
    // Only the delivery id is recorded, under key deliveryId.
    String details = JsonUtils.mapToJson(ImmutableMap.of("deliveryId", deliveryId));
    return SdkEvent.create(
      SDKEventType.UNDO_DELIVERY_ATTEMPT_FOR_DELIVERY,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event addRoute(Route route) {
    // The whole Route object is serialised under key route, so the size of details grows with the
    // route.
    String details = JsonUtils.mapToJson(ImmutableMap.of("route", route));
    return SdkEvent.create(
      SDKEventType.ADD_ROUTE,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event loginWithDcKey(Driver driver) {
    // Only the Driver is stored, under key driver.
    String details = JsonUtils.mapToJson(ImmutableMap.of("driver", driver));
    return SdkEvent.create(
      SDKEventType.LOGIN_DC_KEY,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event addDeliveryAttemptForWaypoint(String waypointId, DeliveryAttempt deliveryAttempt) {
    // Uses keys waypointId and deliveryAttempt, the same shape as the per-delivery variant but
    // keyed by waypoint.
    String details = JsonUtils.mapToJson(ImmutableMap.of("waypointId", waypointId, "deliveryAttempt", deliveryAttempt));
    return SdkEvent.create(
      SDKEventType.ADD_DELIVERY_ATTEMPT_WAYPOINT,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event errorStateListenerOnErrors(EnumSet<ErrorState> errors) {
    // The EnumSet of reported error states is recorded under key errors.
    String details = JsonUtils.mapToJson(ImmutableMap.of("errors", errors));
    return SdkEvent.create(
      SDKEventType.ERROR_STATE_LISTENER_ON_ERRORS,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event undoDeliveryAttemptsForDeliveries(Set<String> deliveryIds) {
    // All ids go into one event under deliveryIds, not one event per id.
    String details = JsonUtils.mapToJson(ImmutableMap.of("deliveryIds", deliveryIds));
    return SdkEvent.create(
      SDKEventType.UNDO_DELIVERY_ATTEMPTS_FOR_DELIVERIES,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event authorizeDeliveryReattemptForDelivery(String deliveryId, DeliveryReattempt deliveryReattempt) {
    // Records the delivery id and its reattempt under deliveryId and deliveryReattempt.
    String details = JsonUtils.mapToJson(ImmutableMap.of("deliveryId", deliveryId, "deliveryReattempt", deliveryReattempt));
    return SdkEvent.create(
      SDKEventType.AUTHORIZE_DELIVERY_REATTEMPT_FOR_DELIVERY,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event unregisterLoginCallback(LoginCallback loginCallback) {
    // The identity hash marks the callback instance without serialising it. While the object
    // lives, its register event carries the same number, so the two can be matched.
    String details = JsonUtils.mapToJson(ImmutableMap.of("callback_hashcode", System.identityHashCode(loginCallback)));
    return SdkEvent.create(
      SDKEventType.UNREGISTER_LOGIN_CALLBACK,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event markDeliveryToVisitLaterForDelivery(String deliveryId, DeliveryVisitLater deliveryVisitLater) {
    // Records the delivery id and its visit-later data under deliveryId and deliveryVisitLater.
    String details = JsonUtils.mapToJson(ImmutableMap.of("deliveryId", deliveryId, "deliveryVisitLater", deliveryVisitLater));
    return SdkEvent.create(
      SDKEventType.MARK_DELIVERY_TO_VISIT_LATER_FOR_DELIVERY,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event routeStateListenerOnAllRoutesFinished() {
    // A callback with no arguments, so details are the empty string rather than JSON.
    return SdkEvent.create(
      SDKEventType.ROUTE_STATE_LISTENER_ON_ALL_ROUTES_FINISHED,
      "",
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event registerErrorStateListener(ErrorStateListener errorStateListener) {
    // The listener is identified only by its identity hash, under listener_hashcode.
    String details = JsonUtils.mapToJson(ImmutableMap.of("listener_hashcode", System.identityHashCode(errorStateListener)));
    return SdkEvent.create(
      SDKEventType.REGISTER_ERROR_STATE_LISTENER,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event routeStateListenerOnRouteChanged(OptimizedRoute optimizedRoute, EnumSet<RouteChangeInfo> changes) {
    // Records both the optimized route and the set of change flags, under route and
    // routeChangeInfo.
    String details = JsonUtils.mapToJson(ImmutableMap.of("route", optimizedRoute, "routeChangeInfo", changes));
    return SdkEvent.create(
      SDKEventType.ROUTE_STATE_LISTENER_ON_ROUTE_CHANGED,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event errorStateListenerOnWarning(FoxtrotRoutingWarning warning) {
    // The single warning object is serialised under key warning.
    String details = JsonUtils.mapToJson(ImmutableMap.of("warning", warning));
    return SdkEvent.create(
      SDKEventType.ERROR_STATE_LISTENER_ON_WARNING,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event authorizeDeliveryReattemptsForDeliveries(Map<String, DeliveryReattempt> deliveryReattempt) {
    // The whole id-to-reattempt map is stored under reattemptMap in one event.
    String details = JsonUtils.mapToJson(ImmutableMap.of("reattemptMap", deliveryReattempt));
    return SdkEvent.create(
      SDKEventType.AUTHORIZE_DELIVERY_REATTEMPTS_FOR_DELIVERIES,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event authorizeReattemptForWaypoint(String deliveryId, DeliveryReattempt deliveryReattempt) {
    // The id argument is written under key waypointId, matching the waypoint event type.
    String details = JsonUtils.mapToJson(ImmutableMap.of("waypointId", deliveryId, "deliveryReattempt", deliveryReattempt));
    return SdkEvent.create(
      SDKEventType.AUTHORIZE_REATTEMPT_WAYPOINT,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event registerRouteStateListener(RouteStateListener routeStateListener) {
    // Uses the same listener_hashcode key as the matching unregister method.
    String details = JsonUtils.mapToJson(ImmutableMap.of("listener_hashcode", System.identityHashCode(routeStateListener)));
    return SdkEvent.create(
      SDKEventType.REGISTER_ROUTE_STATE_LISTENER,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event deleteRoute(String routeId) {
    // Only the route id is recorded, not the route itself, unlike addRoute.
    String details = JsonUtils.mapToJson(ImmutableMap.of("routeId", routeId));
    return SdkEvent.create(
      SDKEventType.DELETE_ROUTE,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event startRoute(String routeId) {
    // Same details shape as deleteRoute and finishRoute; only the event type differs.
    String details = JsonUtils.mapToJson(ImmutableMap.of("routeId", routeId));
    return SdkEvent.create(
      SDKEventType.START_ROUTE,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event addDeliveryAttemptsForDeliveries(Map<String, DeliveryAttempt> attemptMap) {
    // Covers one attempt per delivery; the map is stored whole under attemptMap.
    String details = JsonUtils.mapToJson(ImmutableMap.of("attemptMap", attemptMap));
    return SdkEvent.create(
      SDKEventType.ADD_DELIVERY_ATTEMPTS_FOR_DELIVERIES,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event loginCallbackOnSuccess(Driver driver) {
    // The driver returned on success is serialised under key driver.
    String details = JsonUtils.mapToJson(ImmutableMap.of("driver", driver));
    return SdkEvent.create(
      SDKEventType.LOGIN_CALLBACK_ON_SUCCESS,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event markDeliveryToVisitLaterForWaypoint(String deliveryId, DeliveryVisitLater deliveryVisitLater) {
    // The id argument goes under key waypointId, next to the visit-later data.
    String details = JsonUtils.mapToJson(ImmutableMap.of("waypointId", deliveryId, "deliveryVisitLater", deliveryVisitLater));
    return SdkEvent.create(
      SDKEventType.MARK_DELIVERY_TO_VISIT_LATER_WAYPOINT,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event undoDeliveryAttemptForWaypoint(String deliveryId) {
    // Only the waypoint key is recorded, under waypointId.
    String details = JsonUtils.mapToJson(ImmutableMap.of("waypointId", deliveryId));
    return SdkEvent.create(
      SDKEventType.UNDO_DELIVERY_ATTEMPT_WAYPOINT,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event refreshAssignedRoutes() {
    // Takes no arguments, so details are empty; only the type, time and sequence tell these events
    // apart.
    return SdkEvent.create(
      SDKEventType.REFRESH_ASSIGNED_ROUTES,
      "",
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event loginDriverWithToken(Driver driver, String accessToken) {
    // Only the driver is serialised; the accessToken argument is not written into details.
    String details = JsonUtils.mapToJson(ImmutableMap.of("driver", driver));
    return SdkEvent.create(
      SDKEventType.LOGIN_DRIVER_WITH_TOKEN,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event addDeliveryAttempts(Map<String, Collection<DeliveryAttempt>> attemptMap) {
    // Each key maps to a collection of attempts, serialised as-is under the same attemptMap key as
    // the single-attempt variant.
    String details = JsonUtils.mapToJson(ImmutableMap.of("attemptMap", attemptMap));
    return SdkEvent.create(
      SDKEventType.ADD_DELIVERY_ATTEMPTS,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event resumeSession(Driver driver) {
    // Stores the resumed driver under key driver.
    String details = JsonUtils.mapToJson(ImmutableMap.of("driver", driver));
    return SdkEvent.create(
      SDKEventType.RESUME_SESSION,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event logout() {
    // Empty details; the event marks only that logout was called.
    return SdkEvent.create(
      SDKEventType.LOGOUT,
      "",
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event isLoggedIn() {
    // Records a state query with empty details; the query's result is not part of the event.
    return SdkEvent.create(
      SDKEventType.IS_LOGGED_IN,
      "",
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event markDeliveriesToVisitLaterForDeliveries(Map<String, DeliveryVisitLater> visitLaterMap) {
    // The whole id-to-visit-later map goes into one event under visitLaterMap.
    String details = JsonUtils.mapToJson(ImmutableMap.of("visitLaterMap", visitLaterMap));
    return SdkEvent.create(
      SDKEventType.MARK_DELIVERIES_TO_VISIT_LATER_FOR_DELIVERIES,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event unregisterErrorStateListener(ErrorStateListener errorStateListener) {
    // Its identity hash matches the one logged when the same listener was registered.
    String details = JsonUtils.mapToJson(ImmutableMap.of("listener_hashcode", System.identityHashCode(errorStateListener)));
    return SdkEvent.create(
      SDKEventType.UNREGISTER_ERROR_STATE_LISTENER,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event registerLoginCallback(LoginCallback loginCallback) {
    // Uses the callback_hashcode key, the same key that unregisterLoginCallback uses.
    String details = JsonUtils.mapToJson(ImmutableMap.of("callback_hashcode", System.identityHashCode(loginCallback)));
    return SdkEvent.create(
      SDKEventType.REGISTER_LOGIN_CALLBACK,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event unregisterRouteStateListener(RouteStateListener routeStateListener) {
    // Pairs with registerRouteStateListener through the shared listener_hashcode value.
    String details = JsonUtils.mapToJson(ImmutableMap.of("listener_hashcode", System.identityHashCode(routeStateListener)));
    return SdkEvent.create(
      SDKEventType.UNREGISTER_ROUTE_STATE_LISTENER,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event finishRoute(String routeId) {
    // Records only the finished route's id, under routeId.
    String details = JsonUtils.mapToJson(ImmutableMap.of("routeId", routeId));
    return SdkEvent.create(
      SDKEventType.FINISH_ROUTE,
      details,
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event loginCallbackOnError(LoginError error) {
    // The LoginError argument is not recorded; details stay empty.
    return SdkEvent.create(
      SDKEventType.LOGIN_CALLBACK_ON_ERROR,
      "",
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }

  @Override
  public Event getImportedRouteNames() {
    // Empty details; the event records the call, not the names returned.
    return SdkEvent.create(
      SDKEventType.GET_IMPORTED_ROUTE_NAMES,
      "",
      ClockUtils.currentMillis(),
      1,
      "0.11.14",
      this.sequencer.next()
    );
  }
}
