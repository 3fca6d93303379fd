package io.foxtrot.foxtrot.route;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWarehouse;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/** Route models for the route screen's tests: interface instances answering the getters they are given. */
final class RouteModels {

  static OptimizedRoute route(String id, boolean started, OptimizedWarehouse start, OptimizedWarehouse end,
      OptimizedWaypoint... waypoints) {
    return model(OptimizedRoute.class, "getId", id, "getName", "Route " + id, "hasRouteStarted", started,
        "getPlannedStartTime", DateTime.now(), "getStartingWarehouse", start, "getEndingWarehouse", end,
        "getWaypoints", Arrays.asList(waypoints));
  }

  static OptimizedWarehouse warehouse(String name, DateTime eta) {
    return model(OptimizedWarehouse.class, "getName", name, "getAddress", name + " street",
        "getLocation", Location.create(37.0, -122.0), "getEta", eta);
  }

  /** A stop with one delivery, done when {@code status} is given. */
  static OptimizedWaypoint waypoint(String id, String name, DateTime eta, DeliveryStatus status) {
    final OptimizedDeliveryAttempt attempt = status == null ? null : model(OptimizedDeliveryAttempt.class,
        "getId", "attempt-" + id, "getStatus", status, "getTimestamp", eta.plusMinutes(5));
    final OptimizedDelivery delivery = model(OptimizedDelivery.class, "getId", "delivery-" + id,
        "getLatestAttempt", attempt,
        "getDeliveryAttempts", attempt == null ? Collections.emptyList() : Collections.singletonList(attempt));
    return model(OptimizedWaypoint.class, "getId", id, "getName", name, "getAddress", name + " road",
        "getEta", eta, "getLocation", Location.create(37.1 + eta.getMinuteOfDay() / 10000.0, -122.1),
        "getDeliveries", Collections.singletonList(delivery), "getTimeWindows", Collections.emptyList());
  }

  @SuppressWarnings("unchecked")
  static <T> T model(Class<T> type, Object... getterValues) {
    final Map<String, Object> values = new HashMap<>();
    for (int i = 0; i < getterValues.length; i += 2) {
      values.put((String) getterValues[i], getterValues[i + 1]);
    }
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      switch (method.getName()) {
        case "equals":
          return proxy == args[0];
        case "hashCode":
          return System.identityHashCode(proxy);
        case "toString":
          return type.getSimpleName() + values;
        default:
          return values.get(method.getName());
      }
    });
  }

  static List<OptimizedWaypoint> list(OptimizedWaypoint... waypoints) {
    return Arrays.asList(waypoints);
  }

  private RouteModels() {}
}
