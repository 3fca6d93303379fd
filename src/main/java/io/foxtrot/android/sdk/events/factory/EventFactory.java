/*
 * Declares one event-building method for each SDK operation or listener callback. Each method
 * returns an Event that describes that call, for an event queue to store. The methods are grouped
 * by area: route lifecycle, delivery attempts and undos, reattempts, visit-later marks, session
 * and login, login callbacks, route-state listeners and error-state listeners.
 */
package io.foxtrot.android.sdk.events.factory;

import io.foxtrot.android.sdk.auth.controllers.LoginCallback;
import io.foxtrot.android.sdk.auth.controllers.LoginError;
import io.foxtrot.android.sdk.events.Event;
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

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public interface EventFactory {
  /**
   * Route lifecycle: addRoute receives the full Route, while delete, start and finish receive only
   * its id.
   */
  Event addRoute(Route route);
  Event deleteRoute(String routeId);
  Event startRoute(String routeId);
  Event finishRoute(String routeId);
  Event refreshAssignedRoutes();

  /**
   * Delivery attempts come in single, map and multi-attempt forms. Each undo takes ids only,
   * either per delivery, as a set, or per waypoint.
   */
  Event addDeliveryAttemptsForDeliveries(Map<String, DeliveryAttempt> attemptMap);
  Event addDeliveryAttempts(Map<String, Collection<DeliveryAttempt>> attemptMap);
  Event addDeliveryAttemptForDelivery(String deliveryId, DeliveryAttempt deliveryAttempt);
  Event addDeliveryAttemptForWaypoint(String waypointId, DeliveryAttempt deliveryAttempt);
  Event undoDeliveryAttemptForDelivery(String deliveryId);
  Event undoDeliveryAttemptsForDeliveries(Set<String> deliveryIds);
  Event undoDeliveryAttemptForWaypoint(String waypointId);

  /**
   * Reattempt authorisations: single delivery, batch map, or waypoint. The waypoint form's
   * parameter is named deliveryId.
   */
  Event authorizeDeliveryReattemptForDelivery(String deliveryId, DeliveryReattempt reattempt);
  Event authorizeDeliveryReattemptsForDeliveries(Map<String, DeliveryReattempt> deliveryReattempt);
  Event authorizeReattemptForWaypoint(String deliveryId, DeliveryReattempt reattempt);

  /**
   * Visit-later marks have the same three shapes as reattempts: single, map, and waypoint.
   */
  Event markDeliveryToVisitLaterForDelivery(String deliveryId, DeliveryVisitLater greenVisitLater);
  Event markDeliveriesToVisitLaterForDeliveries(Map<String, DeliveryVisitLater> deliveryIdVisitLater);
  Event markDeliveryToVisitLaterForWaypoint(String deliveryId, DeliveryVisitLater greenVisitLater);

  /**
   * Session calls. logout and isLoggedIn take no arguments; resumeSession and loginWithDcKey take
   * the Driver.
   */
  Event logout();
  Event resumeSession(Driver driver);
  Event isLoggedIn();
  Event loginWithDcKey(Driver driver);

  /**
   * Login callback lifecycle: register and unregister take the callback object, and the outcome
   * methods take the driver or the error.
   */
  Event registerLoginCallback(LoginCallback loginCallback);
  Event unregisterLoginCallback(LoginCallback loginCallback);
  Event loginCallbackOnSuccess(Driver driver);
  Event loginCallbackOnError(LoginError error);


  /**
   * Route-state listener lifecycle and its callbacks. The all-finished callback takes no data.
   */
  Event registerRouteStateListener(RouteStateListener routeStateListener);
  Event unregisterRouteStateListener(RouteStateListener routeStateListener);
  Event routeStateListenerOnRouteChanged(OptimizedRoute optimizedRoute, EnumSet<RouteChangeInfo> changes);
  Event routeStateListenerOnAllRoutesFinished();

  /**
   * Error-state listener lifecycle and its warning and error-set callbacks.
   */
  Event registerErrorStateListener(ErrorStateListener errorStateListener);
  Event unregisterErrorStateListener(ErrorStateListener errorStateListener);
  Event errorStateListenerOnWarning(FoxtrotRoutingWarning warning);
  Event errorStateListenerOnErrors(EnumSet<ErrorState> errors);

  /**
   * Remaining calls: a route-name lookup with no arguments, and a token login that also receives
   * the driver.
   */
  Event getImportedRouteNames();
  Event loginDriverWithToken(Driver driver, String accessToken);
}
