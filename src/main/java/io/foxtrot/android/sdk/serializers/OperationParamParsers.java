package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.android.sdk.network.serialization.TemporalRouteMetaParser;
import io.foxtrot.android.sdk.operations.models.DeliveryAttempts;
import io.foxtrot.android.sdk.operations.models.DeliveryAttemptsByQueue;
import io.foxtrot.android.sdk.operations.models.DeliveryQueueKey;
import io.foxtrot.android.sdk.operations.models.DeviceInfoOperation;
import io.foxtrot.android.sdk.operations.models.DeviceMetrics;
import io.foxtrot.android.sdk.operations.models.DiagnosticBatch;
import io.foxtrot.android.sdk.operations.models.DriverRoute;
import io.foxtrot.android.sdk.operations.models.QueueGroupKey;
import io.foxtrot.android.sdk.operations.models.RouteMetaIds;
import io.foxtrot.android.sdk.operations.models.RouteSnapshotKey;
import io.foxtrot.android.sdk.operations.models.TemporalRouteMetas;
import io.foxtrot.android.sdk.operations.models.TimedLeId;
import io.foxtrot.android.sdk.operations.models.TransactionKey;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.Gson;
import io.foxtrot.deps.google.gson.GsonBuilder;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.List;
import java.util.Set;

/**
 * JSON forms of the auth tokens and parameters stored with pending operations.
 */
public final class OperationParamParsers {
    private static final Gson gson;

    static {
        GsonBuilder gsonBuilder = JsonUtils.newGsonBuilder();
        gsonBuilder.registerTypeAdapter(DriverInfo.class, new DriverAuthAdapter());
        gsonBuilder.registerTypeAdapter(DriverRoute.class, new FlowRouteAdapter());
        gsonBuilder.registerTypeAdapter(DeliveryAttemptsByQueue.class, new RouteAttemptsAdapter());
        gsonBuilder.registerTypeAdapter(DeliveryAttempts.class, new RouteAttemptsOperationAdapter());
        gsonBuilder.registerTypeAdapter(DeviceMetrics.class, new DeviceMetricsAdapter());
        gsonBuilder.registerTypeAdapter(DiagnosticBatch.class, new DiagnosticInfoAdapter());
        gson = gsonBuilder.create();
    }

    private OperationParamParsers() {
    }

    //
    //  Auth tokens
    //

    /** Auth token of an operation that only needs the session token. */
    public static JsonObject authTokenToJson(String authToken) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of("auth_token", authToken));
    }

    public static String authTokenFromJson(JsonObject json) {
        return json.get("auth_token").getAsString();
    }

    /** Auth token of an operation made for a logged in driver: the driver, its session and api key. */
    public static JsonObject driverInfoToJson(DriverInfo driverInfo) {
        return gson.toJsonTree(driverInfo, DriverInfo.class).getAsJsonObject();
    }

    public static DriverInfo parseAuthToken(JsonObject json) {
        return gson.fromJson(json, DriverInfo.class);
    }

    //
    //  Device tokens: a client id with the server's fox id once known
    //

    public static JsonObject deviceTokenToJson(DeviceToken deviceToken) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                "id", deviceToken.getToken(),
                "fox_id", JsonUtils.optionalToJson(deviceToken.getExpiresAt())));
    }

    public static DeviceToken parseDeviceToken(JsonObject json) {
        return DeviceToken.of(
                json.get("id").getAsString(),
                Optional.ofNullable(JsonUtils.getLong(json, "fox_id")));
    }

    //
    //  Operation parameters
    //

    public static JsonObject deliveryAttemptsByQueueToJson(DeliveryAttemptsByQueue attempts) {
        return gson.toJsonTree(attempts, DeliveryAttemptsByQueue.class).getAsJsonObject();
    }

    public static DeliveryAttemptsByQueue parseDeliveryAttemptsByQueue(JsonObject json) {
        return gson.fromJson(json, DeliveryAttemptsByQueue.class);
    }

    public static JsonObject deliveryAttemptsToJson(DeliveryAttempts attempts) {
        return gson.toJsonTree(attempts, DeliveryAttempts.class).getAsJsonObject();
    }

    public static DeliveryAttempts parseDeliveryAttempts(JsonObject json) {
        return gson.fromJson(json, DeliveryAttempts.class);
    }

    public static JsonObject driverRouteToJson(DriverRoute driverRoute) {
        return gson.toJsonTree(driverRoute, DriverRoute.class).getAsJsonObject();
    }

    public static DriverRoute parseDriverRoute(JsonObject json) {
        return gson.fromJson(json, DriverRoute.class);
    }

    public static JsonObject deviceMetricsToJson(DeviceMetrics metrics) {
        return gson.toJsonTree(metrics, DeviceMetrics.class).getAsJsonObject();
    }

    public static DeviceMetrics parseDeviceMetrics(JsonObject json) {
        return gson.fromJson(json, DeviceMetrics.class);
    }

    public static JsonObject diagnosticBatchToJson(DiagnosticBatch batch) {
        return gson.toJsonTree(batch, DiagnosticBatch.class).getAsJsonObject();
    }

    public static DiagnosticBatch parseDiagnosticBatch(JsonObject json) {
        return gson.fromJson(json, DiagnosticBatch.class);
    }

    /** Parameters of FINISH_ROUTE and DELETE_ROUTE: the route's device token. */
    public static JsonObject queueGroupKeyToJson(QueueGroupKey key) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                "le_id", deviceTokenToJson(key.getLeId())));
    }

    public static QueueGroupKey parseQueueGroupKey(JsonObject json) {
        return QueueGroupKey.builder()
                .setLeId(parseDeviceToken(json.getAsJsonObject("le_id")))
                .build();
    }

    /** Parameters of START_ROUTE and ROUTE_ENDED_TIMESTAMP: the route's device token and a time. */
    public static JsonObject timedLeIdToJson(TimedLeId timedLeId) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                "le_id", deviceTokenToJson(timedLeId.getLeId()),
                "timestamp", timedLeId.getTimestamp()));
    }

    public static TimedLeId parseTimedLeId(JsonObject json) {
        return TimedLeId.builder()
                .setLeId(parseDeviceToken(json.getAsJsonObject("le_id")))
                .setTimestamp(ClockUtils.fromMillis(json.get("timestamp").getAsLong()))
                .build();
    }

    /** Parameters of UNDO_DELIVERY_ATTEMPTS: the route and the deliveries whose attempts are undone. */
    public static JsonObject deliveryQueueKeyToJson(DeliveryQueueKey key) {
        JsonArray deliveryIds = new JsonArray();
        for (DeviceToken deliveryId : key.getDeliveryIds()) {
            deliveryIds.add(deviceTokenToJson(deliveryId));
        }
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                "route_id", key.getQueueGroup(),
                "delivery_ids", deliveryIds));
    }

    public static DeliveryQueueKey parseUndoDeliveryAttemptsParams(JsonObject json) {
        Set<DeviceToken> deliveryIds = Stream.of(json.getAsJsonArray("delivery_ids").iterator())
                .map(JsonElement::getAsJsonObject)
                .map(OperationParamParsers::parseDeviceToken)
                .collect(StreamCollectors.toSet());
        return DeliveryQueueKey.builder()
                .setQueueGroup(json.get("route_id").getAsString())
                .setDeliveryIds(deliveryIds)
                .build();
    }

    /** Parameters of POLL_IMPORT_ROUTE_STATUS: the imported route and the import's transaction id. */
    public static JsonObject transactionKeyToJson(TransactionKey key) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                "route_id", key.getQueueGroup(),
                "txid", key.getTxid()));
    }

    public static TransactionKey parseTransactionKey(JsonObject json) {
        return TransactionKey.builder()
                .setQueueGroup(json.get("route_id").getAsString())
                .setTxid(json.get("txid").getAsString())
                .build();
    }

    /** Parameters of SNAPSHOT_UPLOADED. */
    public static JsonObject routeSnapshotKeyToJson(RouteSnapshotKey key) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                "snapshot_id", key.getSnapshotId(),
                "route_id", key.getRouteId(),
                "snapshot_time", key.getSnapshotTimeMillis(),
                "fox_id", JsonUtils.optionalToJson(key.getFoxId())));
    }

    public static RouteSnapshotKey parseRouteSnapshotKey(JsonObject json) {
        return RouteSnapshotKey.create(
                json.get("snapshot_id").getAsString(),
                json.get("route_id").getAsString(),
                json.get("snapshot_time").getAsLong(),
                JsonUtils.getLong(json, "fox_id"));
    }

    /** Parameters of TEMPORAL_ROUTE_META version 1: ids of the stored route metas. */
    public static RouteMetaIds parseRouteMetaIds(JsonObject json) {
        Set<Long> ids = Stream.of(json.getAsJsonArray("route_meta_ids").iterator())
                .map(JsonElement::getAsLong)
                .collect(StreamCollectors.toSet());
        return RouteMetaIds.builder().setRouteMetaIds(ids).build();
    }

    /** Parameters of TEMPORAL_ROUTE_META version 2: the route metas themselves. */
    public static JsonObject temporalRouteMetasToJson(List<TemporalRouteMeta> metas) {
        return ModelJsonConverter.routeActivitiesToJson(metas);
    }

    public static TemporalRouteMetas parseTemporalRouteMetaRequest(JsonObject json) {
        List<TemporalRouteMeta> metas = Stream.of(json.getAsJsonArray("route_activities").iterator())
                .map(JsonElement::getAsJsonObject)
                .map(TemporalRouteMetaParser.INSTANCE)
                .collect(StreamCollectors.toList());
        return new TemporalRouteMetas.TemporalRouteMetasBuilder().setTemporalRouteMetas(metas).build();
    }

    /** Parameters of SEND_ANDROID_DEVICE_INFO. */
    public static JsonObject deviceInfoToJson(DeviceInfo deviceInfo) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                "device_info", ModelJsonConverter.deviceInfoToJson(deviceInfo)));
    }

    public static DeviceInfoOperation parseDeviceInfo(JsonObject json) {
        JsonObject info = json.getAsJsonObject("device_info");
        io.foxtrot.common.core.network.models.DeviceInfo base =
                new io.foxtrot.common.core.network.models.DeviceInfo.DeviceInfoBuilder()
                        .setInstallationNonce(info.get("installation_nonce").getAsInt())
                        .setLocationServicesEnabled(info.get("location_services_enabled").getAsBoolean())
                        .setNotificationsEnabled(info.get("notifications_enabled").getAsBoolean())
                        .setWifiEnabled(info.get("wifi_enabled").getAsBoolean())
                        .setCarrier(info.get("carrier").getAsString())
                        .setOsVersion(info.get("os_version").getAsString())
                        .setDeviceModel(info.get("device_model").getAsString())
                        .setExtra(Optional.ofNullable(JsonUtils.getJsonObject(info, "json")))
                        .build();
        DeviceInfo deviceInfo = DeviceInfo.builder()
                .setBase(base)
                .setDeviceBrand(info.get("device_brand").getAsString())
                .setApiLevel(info.get("api_level").getAsString())
                .setGooglePlayServicesVersion(info.get("google_play_services_version").getAsString())
                .build();
        return DeviceInfoOperation.builder().setDeviceInfo(deviceInfo).build();
    }
}
