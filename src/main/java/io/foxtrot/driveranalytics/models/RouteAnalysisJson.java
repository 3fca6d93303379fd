/*
 * Converts a RouteAnalysis to and from a Gson JsonObject. fromJson reads the top-level strings and
 * start time, then the measured object and the three goal objects under goals. It feeds each into
 * its builder and attaches the built values to the outer builders from the inside out. toJson
 * walks the same tree into nested Guava ImmutableMaps and converts them in one call. Times are
 * whole epoch seconds in JSON and Joda DateTime in the model, converted by the two private
 * helpers.
 */
package io.foxtrot.driveranalytics.models;


import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonNull;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class RouteAnalysisJson {

  /**
   * Expects measured and goals objects, with device_connected, driver_tasks and sequence_adherence
   * inside goals. Only details is checked for presence before it is read.
   */
  public static RouteAnalysis fromJson(JsonObject json) {
    String routeId = JsonUtils.getStringOrNull(json, "route_id");
    String routeName = JsonUtils.getStringOrNull(json, "route_name");
    String analysisVersion = JsonUtils.getStringOrNull(json, "analysis_version");
    Long routeStartTime = JsonUtils.getLong(json, "route_start_time");

    // build top level
    RouteAnalysis.RouteAnalysisBuilder routeAnalysisBuilder = RouteAnalysis.builder();
    routeAnalysisBuilder.setRouteId(routeId);
    routeAnalysisBuilder.setRouteName(routeName);
    routeAnalysisBuilder.setAnalysisVersion(analysisVersion);
    // route_start_time is in seconds: toDateTime turns 1600000000 into a DateTime at 1600000000000
    // ms and passes null through.
    routeAnalysisBuilder.setRouteStartTime(toDateTime(routeStartTime));

    // build measured
    JsonObject measured = json.getAsJsonObject("measured");
    Long dcDepartureTime = JsonUtils.getLong(measured, "dc_departure_time");
    Long dcArrivalTime = JsonUtils.getLong(measured, "dc_arrival_time");
    Long routeFinishTime = JsonUtils.getLong(measured, "route_finish_time");
    RouteMeasuredData.RouteMeasuredDataBuilder measuredBuilder = RouteMeasuredData.builder();
    measuredBuilder.setDCDepartureTime(toDateTime(dcDepartureTime));
    measuredBuilder.setDCArrivalTime(toDateTime(dcArrivalTime));
    measuredBuilder.setRouteFinishTime(toDateTime(routeFinishTime));
    routeAnalysisBuilder.setRouteMeasuredData(measuredBuilder.build());

    // build goals
    JsonObject goals = json.getAsJsonObject("goals");
    JsonObject deviceConnected = goals.getAsJsonObject("device_connected");
    JsonObject driverTasks = goals.getAsJsonObject("driver_tasks");
    JsonObject sequenceAdherence = goals.getAsJsonObject("sequence_adherence");
    RouteGoalData.RouteGoalDataBuilder goalDataBuilder = RouteGoalData.builder();
    DeviceConnectedGoal.DeviceConnectedGoalBuilder deviceConnectedBuilder = DeviceConnectedGoal.builder();
    deviceConnectedBuilder.setDidPass(JsonUtils.getBoolean(deviceConnected, "did_pass"));
    // details is optional. When it is absent, the four detail flags are never set on the builder.
    if (deviceConnected.has("details")) {
      JsonObject details = deviceConnected.get("details").getAsJsonObject();
      deviceConnectedBuilder.setDrivingDetected(JsonUtils.getBoolean(details, "driving_detected"));
      deviceConnectedBuilder.setEndpointEvents(JsonUtils.getBoolean(details, "endpoint_events"));
      deviceConnectedBuilder.setDeviceOn(JsonUtils.getBoolean(details, "device_on"));
      deviceConnectedBuilder.setLocationOn(JsonUtils.getBoolean(details, "location_on"));
    }
    DeviceConnectedGoal deviceConnectedGoal = deviceConnectedBuilder.build();
    goalDataBuilder.setDeviceConnectedGoal(deviceConnectedGoal);
    RouteCompletenessGoal.RouteCompletenessGoalBuilder completenessBuilder = RouteCompletenessGoal.builder();
    completenessBuilder.setDidPass(JsonUtils.getBoolean(driverTasks, "did_pass"));
    completenessBuilder.setDriverCompletenessScore(JsonUtils.getDouble(driverTasks, "value"));
    completenessBuilder.setRequiredDriverCompletenessScore(JsonUtils.getDouble(driverTasks, "threshold"));
    RouteCompletenessGoal completenessGoal = completenessBuilder.build();
    goalDataBuilder.setRouteCompletenessGoal(completenessGoal);
    SequenceAdherenceGoal.SequenceAdherenceGoalBuilder sequenceBuilder = SequenceAdherenceGoal.builder();
    // This builder throws NullPointerException at once if did_pass or threshold comes back null. A
    // null value is accepted.
    sequenceBuilder.setDidPass(JsonUtils.getBoolean(sequenceAdherence, "did_pass"));
    sequenceBuilder.setSequenceAdherence(JsonUtils.getDouble(sequenceAdherence, "value"));
    sequenceBuilder.setRequiredSequenceAdherence(JsonUtils.getDouble(sequenceAdherence, "threshold"));
    SequenceAdherenceGoal sequenceAdherenceGoal = sequenceBuilder.build();
    goalDataBuilder.setSequenceAdherenceGoal(sequenceAdherenceGoal);
    // Every goal is built and attached before the outer build(), so the route builder receives
    // finished nested values.
    routeAnalysisBuilder.setRouteGoalData(goalDataBuilder.build());

    return routeAnalysisBuilder.build();
  }

  public static JsonObject toJson(RouteAnalysis routeAnalysis) {
    ImmutableMap.Builder<String, Object> root = ImmutableMap.builder();
    // Milliseconds are truncated to whole seconds, so 1999 ms is written as 1. A toJson then
    // fromJson round trip therefore drops the sub-second part.
    root
      .put("route_id", routeAnalysis.getRouteId())
      .put("route_name", routeAnalysis.getRouteName())
      .put("analysis_version", routeAnalysis.getAnalysisVersion())
      .put("route_start_time", TimeUnit.MILLISECONDS.toSeconds(routeAnalysis.getRouteStartTime().getMillis()));
    RouteMeasuredData routeMeasuredData = routeAnalysis.getRouteMeasuredData();
    ImmutableMap.Builder<String, Object> measured = ImmutableMap.builder();
    measured
      .put("dc_departure_time", toEpochSeconds(routeMeasuredData.getDCDepartureTime()))
      .put("dc_arrival_time", toEpochSeconds(routeMeasuredData.getDCArrivalTime()))
      .put("route_finish_time", toEpochSeconds(routeMeasuredData.getRouteFinishTime()));
    root.put("measured", measured.build());
    RouteGoalData routeGoalData = routeAnalysis.getRouteGoalData();
    ImmutableMap.Builder<String, Object> goals = ImmutableMap.builder();
    DeviceConnectedGoal deviceConnectedGoal = routeGoalData.getDeviceConnectedGoal();
    // Nests the four detail flags under details, mirroring the shape fromJson reads.
    goals.put("device_connected", ImmutableMap.of(
        "did_pass", deviceConnectedGoal.getDidPass(),
        "details", ImmutableMap.of(
            "driving_detected", deviceConnectedGoal.getDrivingDetected(),
            "endpoint_events", deviceConnectedGoal.getEndpointEvents(),
            "device_on", deviceConnectedGoal.getDeviceOn(),
            "location_on", deviceConnectedGoal.getLocationOn())));
    RouteCompletenessGoal routeCompletenessGoal = routeGoalData.getRouteCompletenessGoal();
    // Only value goes through nullToJsonNull, while threshold and did_pass are put in directly.
    // The same split is used for sequence_adherence, whose value getter is @Nullable.
    goals.put("driver_tasks", ImmutableMap.of(
        "value", JsonUtils.nullToJsonNull(routeCompletenessGoal.getDriverCompletenessScore()),
        "threshold", routeCompletenessGoal.getRequiredDriverCompletenessScore(),
        "did_pass", routeCompletenessGoal.getDidPass()));
    SequenceAdherenceGoal sequenceAdherenceGoal = routeGoalData.getSequenceAdherenceGoal();
    goals.put("sequence_adherence", ImmutableMap.of(
        "value", JsonUtils.nullToJsonNull(sequenceAdherenceGoal.getSequenceAdherence()),
        "threshold", sequenceAdherenceGoal.getRequiredSequenceAdherence(),
        "did_pass", sequenceAdherenceGoal.getDidPass()));
    root.put("goals", goals.build());

    return JsonUtils.toJsonObject(root.build());
  }

  /**
   * Returns Object so it can yield either a Long of whole seconds or a JsonNull. A JsonNull stands
   * in for a missing time because Guava's ImmutableMap rejects null values. For example, 1999 ms
   * gives 1.
   */
  private static Object toEpochSeconds(DateTime time) {
    if (time != null) {
      return TimeUnit.MILLISECONDS.toSeconds(time.getMillis());
    }
    else {
      return new JsonNull();
    }
  }

  /**
   * Inverse of toEpochSeconds: 1600000000 s becomes 1600000000000 ms, and null stays null so a
   * missing time stays absent in the model. TimeUnit saturates at Long.MAX_VALUE instead of
   * overflowing. The DateTime uses the JVM default time zone, which leaves the instant unchanged.
   */
  private static DateTime toDateTime(Long epochSeconds) {
    return epochSeconds != null ? new DateTime(TimeUnit.SECONDS.toMillis(epochSeconds)) : null;
  }
}
