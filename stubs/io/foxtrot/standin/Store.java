// Stand-in for the Foxtrot servers (part of io.foxtrot.standin.FoxtrotStandIn): the in-memory state behind the
// stand-in's endpoints. Drivers and passwords it is given; login tokens and session keys it issues and checks;
// routes it holds (with a version that goes up when the route is changed on the server side, pushed to the
// driver's PubNub channel); delivery attempts, undo, route start/end/finish/delete, snapshots, invoices and their
// payment method, route accounting records, photos, locations, device metrics, route activities, device infos,
// diagnostics and route analyses it stores, so that later reads reflect them.
// JSON shapes follow the SDK's own codecs (network/serialization/ModelJsonConverter, WaypointParser,
// ItemFromJsonFunction, DeliveryMapJsonAccumulator, requests/routejson/RouteJsonEncoder, invoices/remote,
// driveranalytics/models/RouteAnalysisJson).
package io.foxtrot.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

final class Store {
    static final List<String> PAYMENT_METHODS = Arrays.asList("CREDIT_CARD", "DEBIT_CARD", "CASH", "PREPAID", "BILLED");
    static final String UPLOAD_PATH = "/uploads";
    private static final long UPLOAD_POLICY_LIFETIME_MILLIS = 60L * 60L * 1000L;

    static final class Driver {
        final String id;
        String organization;
        String dc;
        String password;
        String name;
        String phone;
        String driverCode;
        final String channel;
        final Map<String, String> appSettings = new LinkedHashMap<>();
        final List<String> deviceTokens = new ArrayList<>();
        final List<JsonObject> deviceInfos = new ArrayList<>();
        final List<JsonObject> locations = new ArrayList<>();
        final List<JsonObject> routeActivities = new ArrayList<>();
        final List<JsonObject> deviceMetrics = new ArrayList<>();
        final Map<Long, JsonObject> diagnosticRequests = new LinkedHashMap<>();
        final List<JsonObject> diagnosticUploads = new ArrayList<>();
        final Map<String, JsonObject> analyses = new LinkedHashMap<>();

        Driver(String id, String channel) {
            this.id = id;
            this.channel = channel;
        }
    }

    static final class Route {
        final long id;
        final String driverId;
        final JsonObject json;
        boolean active;
        boolean deleted;
        Long startTimeMillis;
        Long endedTimeMillis;
        final List<JsonObject> snapshots = new ArrayList<>();
        final List<JsonObject> accountingRecords = new ArrayList<>();
        final List<JsonObject> pictures = new ArrayList<>();

        Route(long id, String driverId, JsonObject json, boolean active) {
            this.id = id;
            this.driverId = driverId;
            this.json = json;
            this.active = active;
        }

        String clientId() {
            return json.get("client_id").getAsString();
        }

        int version() {
            return json.get("version").getAsInt();
        }

        boolean isFinalized() {
            return json.get("is_finalized").getAsBoolean();
        }
    }

    static final class UploadPolicy {
        final long routeId;
        final String keyTemplate;
        final long expiresAtMillis;

        UploadPolicy(long routeId, String keyTemplate, long expiresAtMillis) {
            this.routeId = routeId;
            this.keyTemplate = keyTemplate;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    static final class RouteImport {
        final String driverId;
        final JsonObject route;
        Long routeId;
        String failure;

        RouteImport(String driverId, JsonObject route) {
            this.driverId = driverId;
            this.route = route;
        }
    }

    private final PubNubHub pubnub;
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService importer = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "standin-route-import");
        thread.setDaemon(true);
        return thread;
    });
    private long lastId = 1000;

    private final Map<String, Driver> drivers = new LinkedHashMap<>();
    private final Map<String, String[]> apiKeys = new LinkedHashMap<>();
    private final Map<String, String> loginTokens = new LinkedHashMap<>();
    private final Map<String, String> sessionKeys = new LinkedHashMap<>();
    private final Map<Long, Route> routes = new LinkedHashMap<>();
    private final Map<Long, JsonObject> invoices = new LinkedHashMap<>();
    private final Map<Long, Long> invoiceRoutes = new LinkedHashMap<>();
    private final Map<String, UploadPolicy> uploadPolicies = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, RouteImport> imports = new LinkedHashMap<>();
    private final List<JsonObject> deliveryCodes = new ArrayList<>();
    private final JsonObject sdkConfig = new JsonObject();
    private final String bugsnagKey;
    private int minAppVersion = 0;
    private int latestAppVersion = 0;

    Store(PubNubHub pubnub) {
        this.pubnub = pubnub;
        this.bugsnagKey = token("");
    }

    void close() {
        importer.shutdownNow();
    }

    // ---------------------------------------------------------------------------------------------------------
    // Set up by the tests and the start command

    synchronized void addDriver(String organization, String dc, String driverId, String password) {
        Driver driver = drivers.get(driverId);
        if (driver == null) {
            driver = new Driver(driverId, "driver-" + token(""));
            drivers.put(driverId, driver);
        }
        driver.organization = organization;
        driver.dc = dc;
        driver.password = password;
    }

    synchronized void addApiKey(String apiKey, String organization, String dc) {
        apiKeys.put(apiKey, new String[]{organization, dc});
    }

    synchronized void setAppSettings(String driverId, Map<String, String> settings) {
        Driver driver = knownDriver(driverId);
        driver.appSettings.clear();
        driver.appSettings.putAll(settings);
    }

    synchronized void addDeliveryCode(String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        deliveryCodes.add(json);
    }

    synchronized void setAppVersions(int minVersion, int latestVersion) {
        this.minAppVersion = minVersion;
        this.latestAppVersion = latestVersion;
    }

    /** Sets an SDK config override handed out by the settings endpoint and tells every driver it changed. */
    synchronized void setSdkConfig(String key, JsonElement value) {
        sdkConfig.add(key, value);
        for (Driver driver : drivers.values()) {
            pubnub.publish(driver.channel, event("SDK_SETTINGS_CHANGED", new JsonObject()));
        }
    }

    /** Holds a route for a driver (active, version 1) and pushes ROUTE_CHANGED_V2 to the driver. */
    synchronized long addRoute(String driverId, JsonObject routeJson) {
        knownDriver(driverId);
        Route route = storeRoute(driverId, routeJson.deepCopy(), true);
        pushRouteChanged(route);
        return route.id;
    }

    /** Changes a held route on the server side: the edit is applied, the version goes up and is pushed. */
    synchronized int changeRoute(long routeId, Consumer<JsonObject> edit) {
        Route route = knownRoute(routeId);
        edit.accept(route.json);
        normalizeRoute(route.json, route.id);
        route.json.addProperty("version", route.version() + 1);
        pushRouteChanged(route);
        return route.version();
    }

    /** Takes a route away from its driver (deactivated) and pushes ROUTE_DEACTIVATED. */
    synchronized void deactivateRoute(long routeId) {
        Route route = knownRoute(routeId);
        route.active = false;
        JsonObject data = new JsonObject();
        data.addProperty("route_client_id", route.clientId());
        pubnub.publish(channelOf(route.driverId), event("ROUTE_DEACTIVATED", data));
    }

    synchronized long addInvoice(long routeId, JsonObject invoiceJson) {
        knownRoute(routeId);
        JsonObject invoice = invoiceJson.deepCopy();
        long id = invoice.has("id") && !invoice.get("id").isJsonNull() ? invoice.get("id").getAsLong() : nextId();
        invoice.addProperty("id", id);
        defaultString(invoice, "client_id", UUID.randomUUID().toString());
        defaultArray(invoice, "invoice_name_attributes");
        defaultArray(invoice, "items");
        for (JsonElement item : invoice.getAsJsonArray("items")) {
            JsonObject itemJson = item.getAsJsonObject();
            if (!itemJson.has("id") || itemJson.get("id").isJsonNull()) {
                itemJson.addProperty("id", nextId());
            }
            defaultString(itemJson, "client_id", UUID.randomUUID().toString());
        }
        invoices.put(id, invoice);
        invoiceRoutes.put(id, routeId);
        return id;
    }

    /** Holds a route analysis for a driver (keyed by its route_id) and pushes NEW_ANALYSIS. */
    synchronized void addRouteAnalysis(String driverId, JsonObject analysis) {
        Driver driver = knownDriver(driverId);
        driver.analyses.put(analysis.get("route_id").getAsString(), analysis.deepCopy());
        pubnub.publish(driver.channel, event("NEW_ANALYSIS", new JsonObject()));
    }

    /** Asks a driver's SDK for diagnostics (pushes SDK_DIAGNOSTIC_REQUEST); the request is open until answered. */
    synchronized long addDiagnosticRequest(String driverId, JsonObject params, List<String> requestedData) {
        Driver driver = knownDriver(driverId);
        long id = nextId();
        JsonObject request = new JsonObject();
        request.addProperty("request_id", id);
        request.addProperty("request_timestamp", System.currentTimeMillis() / 1000L);
        request.add("params", params.deepCopy());
        JsonArray types = new JsonArray();
        for (String type : requestedData) {
            types.add(type);
        }
        request.add("requested_data", types);
        driver.diagnosticRequests.put(id, request);
        pubnub.publish(driver.channel, event("SDK_DIAGNOSTIC_REQUEST", new JsonObject()));
        return id;
    }

    synchronized void publish(String driverId, JsonObject message) {
        pubnub.publish(knownDriver(driverId).channel, message.deepCopy());
    }

    // ---------------------------------------------------------------------------------------------------------
    // Read by the tests

    synchronized String channel(String driverId) {
        return knownDriver(driverId).channel;
    }

    synchronized List<Long> routeIds(String driverId) {
        List<Long> ids = new ArrayList<>();
        for (Route route : routes.values()) {
            if (route.driverId.equals(driverId) && !route.deleted) {
                ids.add(route.id);
            }
        }
        return ids;
    }

    synchronized Route route(long routeId) {
        return routes.get(routeId);
    }

    synchronized JsonObject routeJson(long routeId) {
        Route route = routes.get(routeId);
        return route == null ? null : route.json.deepCopy();
    }

    synchronized List<JsonObject> attempts(long deliveryId) {
        JsonObject delivery = findDelivery(deliveryId);
        return delivery == null ? null : copies(delivery.getAsJsonArray("attempts"));
    }

    synchronized JsonObject invoice(long invoiceId) {
        JsonObject invoice = invoices.get(invoiceId);
        return invoice == null ? null : invoice.deepCopy();
    }

    synchronized byte[] file(String key) {
        byte[] bytes = files.get(key);
        return bytes == null ? null : bytes.clone();
    }

    synchronized int uploadPolicyCount() {
        return uploadPolicies.size();
    }

    synchronized List<String> fileKeys() {
        return new ArrayList<>(files.keySet());
    }

    synchronized Driver driver(String driverId) {
        return knownDriver(driverId);
    }

    static List<JsonObject> copies(Iterable<? extends JsonElement> elements) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : elements) {
            list.add(element.getAsJsonObject().deepCopy());
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------------------------
    // App API

    synchronized JsonObject loginToken(JsonObject body) {
        String driverId = requiredString(body, "driver_id");
        Driver driver = drivers.get(driverId);
        if (driver == null
                || !driver.organization.equals(optionalString(body, "organization"))
                || !driver.dc.equals(optionalString(body, "dc"))
                || driver.password == null
                || !driver.password.equals(optionalString(body, "password"))) {
            throw new HttpError(401, "unknown driver or wrong password");
        }
        String token = token("lt-");
        loginTokens.put(token, driverId);
        JsonObject data = new JsonObject();
        data.addProperty("login_token", token);
        return data;
    }

    synchronized JsonObject appSettings(String loginToken, String driverId) {
        Driver driver = driverForLoginToken(loginToken, driverId);
        JsonObject settings = new JsonObject();
        for (Map.Entry<String, String> entry : driver.appSettings.entrySet()) {
            settings.addProperty(entry.getKey(), entry.getValue());
        }
        JsonObject data = new JsonObject();
        data.add("settings", settings);
        return data;
    }

    synchronized JsonObject deliveryCodes(String loginToken, String driverId) {
        driverForLoginToken(loginToken, driverId);
        JsonArray codes = new JsonArray();
        for (JsonObject code : deliveryCodes) {
            codes.add(code.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("delivery_codes", codes);
        return data;
    }

    synchronized JsonObject appVersions() {
        JsonObject data = new JsonObject();
        data.addProperty("min_version", minAppVersion);
        data.addProperty("latest_version", latestAppVersion);
        return data;
    }

    private Driver driverForLoginToken(String loginToken, String driverId) {
        String owner = loginToken == null ? null : loginTokens.get(loginToken);
        if (owner == null || !owner.equals(driverId)) {
            throw new HttpError(401, "bad login token");
        }
        return drivers.get(owner);
    }

    // ---------------------------------------------------------------------------------------------------------
    // SDK: drivers and sessions

    /** POST /v2/drivers/{driverId}/sessions: a login token of that driver buys a session key. */
    synchronized JsonObject createSession(String driverId, JsonObject body) {
        String loginToken = optionalString(body, "login_token");
        String owner = loginToken == null ? null : loginTokens.get(loginToken);
        if (owner == null || !owner.equals(driverId)) {
            throw new HttpError(401, "bad login token");
        }
        Driver driver = drivers.get(driverId);
        JsonObject data = new JsonObject();
        data.addProperty("key", newSessionKey(driverId));
        data.add("driver", driverJson(driver));
        return data;
    }

    /** PUT /v2/driver with an API key: creates or updates the driver in the key's organization and DC. */
    synchronized JsonObject upsertApiDriver(String apiKey, JsonObject body) {
        String[] owner = apiKey == null ? null : apiKeys.get(apiKey);
        if (owner == null) {
            throw new HttpError(401, "bad API key");
        }
        String driverId = requiredString(body, "ext_id");
        Driver driver = drivers.get(driverId);
        if (driver == null) {
            driver = new Driver(driverId, "driver-" + token(""));
            driver.organization = owner[0];
            driver.dc = owner[1];
            drivers.put(driverId, driver);
        } else if (!driver.organization.equals(owner[0]) || !driver.dc.equals(owner[1])) {
            throw new HttpError(409, "driver belongs to another DC");
        }
        if (driver.driverCode == null) {
            driver.driverCode = token("dcode-");
        }
        driver.name = optionalString(body, "name");
        driver.phone = optionalString(body, "phone");
        JsonObject data = new JsonObject();
        data.add("driver", driverJson(driver));
        return data;
    }

    /** POST /v2/driver/key with an API key: the driver code handed out by PUT /v2/driver buys a session key. */
    synchronized JsonObject driverKey(String apiKey, JsonObject body) {
        String[] owner = apiKey == null ? null : apiKeys.get(apiKey);
        if (owner == null) {
            throw new HttpError(401, "bad API key");
        }
        Driver driver = drivers.get(requiredString(body, "ext_id"));
        if (driver == null || driver.driverCode == null
                || !driver.driverCode.equals(optionalString(body, "secret"))
                || !driver.dc.equals(owner[1])) {
            throw new HttpError(401, "bad driver secret");
        }
        JsonObject data = new JsonObject();
        data.addProperty("key", newSessionKey(driver.id));
        return data;
    }

    synchronized Driver driverForSession(String sessionKey) {
        String driverId = sessionKey == null ? null : sessionKeys.get(sessionKey);
        if (driverId == null) {
            throw new HttpError(401, "bad session key");
        }
        return drivers.get(driverId);
    }

    synchronized JsonObject settings(String baseUrl, String pubnubOrigin, boolean pubnubSecure) {
        JsonObject keys = new JsonObject();
        keys.addProperty("pubnub_sub_key", pubnub.subscribeKey());
        keys.addProperty("bugsnag_key", bugsnagKey);
        JsonObject config = new JsonObject();
        config.addProperty("sdk.foxtrot.api.url", baseUrl);
        config.addProperty("sdk.timeseries.api.url", baseUrl);
        config.addProperty("sdk.pubnub.origin", pubnubOrigin);
        config.addProperty("sdk.pubnub.secure", pubnubSecure);
        for (Map.Entry<String, JsonElement> entry : sdkConfig.entrySet()) {
            config.add(entry.getKey(), entry.getValue().deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("keys", keys);
        data.add("config", config);
        return data;
    }

    synchronized JsonObject registerDeviceToken(Driver driver, JsonObject body) {
        if (!"PUBNUB".equals(optionalString(body, "platform"))) {
            throw new HttpError(400, "unsupported push platform");
        }
        String deviceToken = requiredString(body, "device_token");
        if (!driver.deviceTokens.contains(deviceToken)) {
            driver.deviceTokens.add(deviceToken);
        }
        JsonObject data = new JsonObject();
        data.addProperty("channel", driver.channel);
        return data;
    }

    synchronized void addDeviceInfo(Driver driver, JsonObject body) {
        driver.deviceInfos.add(body);
    }

    private String newSessionKey(String driverId) {
        String key = token("sk-");
        sessionKeys.put(key, driverId);
        return key;
    }

    private static JsonObject driverJson(Driver driver) {
        JsonObject json = new JsonObject();
        json.addProperty("ext_id", driver.id);
        json.addProperty("name", driver.name);
        json.addProperty("phone", driver.phone);
        json.addProperty("dc_ext_id", driver.dc);
        if (driver.driverCode != null) {
            json.addProperty("driver_code", driver.driverCode);
        }
        return json;
    }

    // ---------------------------------------------------------------------------------------------------------
    // SDK: routes

    synchronized JsonObject routeVersions(Driver driver) {
        JsonArray list = new JsonArray();
        for (Route route : routes.values()) {
            if (route.driverId.equals(driver.id) && route.active && !route.deleted && !route.isFinalized()) {
                JsonObject summary = new JsonObject();
                summary.addProperty("id", route.id);
                summary.addProperty("client_id", route.clientId());
                summary.addProperty("version", route.version());
                summary.add("name", route.json.get("name"));
                summary.add("start_time", route.json.get("start_time"));
                list.add(summary);
            }
        }
        JsonObject data = new JsonObject();
        data.add("routes", list);
        return data;
    }

    synchronized JsonObject routeForDriver(Driver driver, long routeId, boolean withDeliveries) {
        JsonObject json = driversRoute(driver, routeId).json.deepCopy();
        if (!withDeliveries) {
            for (JsonElement waypoint : json.getAsJsonArray("waypoints")) {
                waypoint.getAsJsonObject().remove("deliveries");
            }
        }
        JsonObject data = new JsonObject();
        data.add("route", json);
        return data;
    }

    /** POST /v2/driver/routes: the import is queued and done in the background; its txid is polled. */
    synchronized JsonObject importRoute(Driver driver, JsonObject body) {
        JsonElement route = body.get("route");
        if (route == null || !route.isJsonObject()) {
            throw new HttpError(400, "route missing");
        }
        String txid = token("tx-");
        imports.put(txid, new RouteImport(driver.id, route.getAsJsonObject()));
        importer.execute(() -> runImport(txid));
        JsonObject data = new JsonObject();
        data.addProperty("txid", txid);
        return data;
    }

    /** GET /v1/import/status/{txid}: null while pending. */
    synchronized JsonObject importStatus(Driver driver, String txid) {
        RouteImport routeImport = imports.get(txid);
        if (routeImport == null || !routeImport.driverId.equals(driver.id)) {
            throw new HttpError(404, "unknown import");
        }
        if (routeImport.failure != null) {
            throw new HttpError(400, routeImport.failure);
        }
        if (routeImport.routeId == null) {
            return null;
        }
        JsonArray ids = new JsonArray();
        ids.add(routeImport.routeId);
        JsonObject data = new JsonObject();
        data.add("route_ids", ids);
        return data;
    }

    private synchronized void runImport(String txid) {
        RouteImport routeImport = imports.get(txid);
        try {
            routeImport.routeId = importedRoute(routeImport.driverId, routeImport.route);
        } catch (RuntimeException e) {
            routeImport.failure = "route could not be imported: " + e;
        }
    }

    private long importedRoute(String driverId, JsonObject request) {
        String clientId = request.get("client_id").getAsString();
        for (Route route : routes.values()) {
            if (route.driverId.equals(driverId) && !route.deleted && route.clientId().equals(clientId)) {
                return route.id;
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("client_id", clientId);
        json.add("name", request.get("name").isJsonNull() ? new JsonPrimitive("") : request.get("name"));
        json.add("start_time", request.get("start_time"));
        json.addProperty("is_optimizable", false);
        json.add("starting_warehouse", importedWarehouse(request.get("start_warehouse")));
        json.add("ending_warehouse", importedWarehouse(request.get("end_warehouse")));
        json.add("vehicle", request.has("vehicle") ? request.get("vehicle") : JsonNull.INSTANCE);
        JsonArray waypoints = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("waypoints")) {
            JsonObject stop = element.getAsJsonObject();
            JsonObject waypoint = new JsonObject();
            waypoint.add("client_id", stop.get("client_id"));
            waypoint.add("external_id", stop.get("external_id"));
            waypoint.add("name", stop.get("name"));
            waypoint.add("address", stop.get("address"));
            waypoint.add("location", stop.get("location"));
            JsonElement minutes = stop.get("service_time_minutes");
            waypoint.add("service_time", minutes == null || minutes.isJsonNull()
                    ? JsonNull.INSTANCE : new JsonPrimitive(minutes.getAsLong() * 60L));
            waypoint.add("operating_hours", stop.get("operating_hours"));
            waypoint.add("deliveries", stop.get("deliveries"));
            waypoints.add(waypoint);
        }
        json.add("waypoints", waypoints);
        boolean activate = !request.has("activate_after_successful_import")
                || request.get("activate_after_successful_import").getAsBoolean();
        Route route = storeRoute(driverId, json, activate);
        return route.id;
    }

    private static JsonObject importedWarehouse(JsonElement element) {
        JsonObject warehouse = new JsonObject();
        if (element != null && element.isJsonObject()) {
            JsonObject request = element.getAsJsonObject();
            warehouse.add("client_id", request.get("external_id"));
            warehouse.add("name", request.get("name"));
            warehouse.add("address", request.get("address"));
            warehouse.add("location", request.get("location"));
        }
        return warehouse;
    }

    /** GET /v1/route/id?client_id=: the server id of the driver's route with that client id. */
    synchronized JsonObject routeIdForClientId(Driver driver, String clientId) {
        for (Route route : routes.values()) {
            if (route.driverId.equals(driver.id) && !route.deleted && route.clientId().equals(clientId)) {
                JsonObject data = new JsonObject();
                data.addProperty("route_id", route.id);
                return data;
            }
        }
        throw new HttpError(404, "no route with client id " + clientId);
    }

    /** POST /v2/delivery/attempts: each attempt joins its delivery; a resent attempt (same client_id) is not doubled. */
    synchronized JsonObject addAttempts(Driver driver, JsonObject body) {
        JsonArray requested = requiredArray(body, "attempts");
        List<JsonObject> deliveries = new ArrayList<>();
        for (JsonElement element : requested) {
            JsonObject attempt = element.getAsJsonObject();
            requiredString(attempt, "client_id");
            requiredString(attempt, "status");
            requiredLong(attempt, "timestamp");
            deliveries.add(driversDelivery(driver, requiredLong(attempt, "delivery_id")));
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < requested.size(); i++) {
            JsonObject attempt = requested.get(i).getAsJsonObject();
            JsonArray attempts = deliveries.get(i).getAsJsonArray("attempts");
            String clientId = attempt.get("client_id").getAsString();
            JsonObject stored = null;
            for (JsonElement existing : attempts) {
                if (existing.getAsJsonObject().get("client_id").getAsString().equals(clientId)) {
                    stored = existing.getAsJsonObject();
                }
            }
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("id", nextId());
                stored.addProperty("client_id", clientId);
                stored.addProperty("is_valid", true);
                stored.add("status", attempt.get("status"));
                stored.add("timestamp", attempt.get("timestamp"));
                stored.add("notes", valueOrNull(attempt, "notes"));
                stored.add("delivery_code", valueOrNull(attempt, "delivery_code"));
                stored.add("operating_hours", valueOrNull(attempt, "operating_hours"));
                stored.add("route_version", valueOrNull(attempt, "route_version"));
                stored.add("visible_route_version", valueOrNull(attempt, "visible_route_version"));
                stored.add("quantity", valueOrNull(attempt, "quantity"));
                stored.add("location", valueOrNull(attempt, "location"));
                attempts.add(stored);
            }
            JsonObject ids = new JsonObject();
            ids.addProperty("client_id", clientId);
            ids.add("id", stored.get("id"));
            result.add(ids);
        }
        JsonObject data = new JsonObject();
        data.add("attempts", result);
        return data;
    }

    /** POST /v2/delivery/attempts/undo: the latest valid attempt of each delivery stops counting. */
    synchronized void undoAttempts(Driver driver, JsonObject body) {
        List<JsonObject> deliveries = new ArrayList<>();
        for (JsonElement id : requiredArray(body, "delivery_ids")) {
            deliveries.add(driversDelivery(driver, id.getAsLong()));
        }
        for (JsonObject delivery : deliveries) {
            JsonArray attempts = delivery.getAsJsonArray("attempts");
            for (int i = attempts.size() - 1; i >= 0; i--) {
                JsonObject attempt = attempts.get(i).getAsJsonObject();
                if (attempt.get("is_valid").getAsBoolean()) {
                    attempt.addProperty("is_valid", false);
                    break;
                }
            }
        }
    }

    synchronized void startRoute(Driver driver, long routeId, JsonObject body) {
        Route route = driversRoute(driver, routeId);
        route.startTimeMillis = requiredLong(body, "start_time_millis");
        route.json.addProperty("has_route_started", true);
    }

    synchronized void endRoute(Driver driver, long routeId, JsonObject body) {
        driversRoute(driver, routeId).endedTimeMillis = requiredLong(body, "ended_time_millis");
    }

    synchronized void finishRoute(Driver driver, long routeId) {
        driversRoute(driver, routeId).json.addProperty("is_finalized", true);
    }

    synchronized void deleteRoute(Driver driver, long routeId) {
        driversRoute(driver, routeId).deleted = true;
    }

    synchronized void addSnapshot(Driver driver, long routeId, JsonObject body) {
        Route route = driversRoute(driver, routeId);
        String clientId = requiredString(body, "snapshot_client_id");
        for (JsonObject snapshot : route.snapshots) {
            if (snapshot.get("snapshot_client_id").getAsString().equals(clientId)) {
                return;
            }
        }
        route.snapshots.add(body);
    }

    // ---------------------------------------------------------------------------------------------------------
    // SDK: telemetry and diagnostics

    synchronized void addLocations(Driver driver, JsonObject body) {
        for (JsonElement location : requiredArray(body, "locations")) {
            driver.locations.add(location.getAsJsonObject());
        }
    }

    synchronized void addRouteActivities(Driver driver, JsonObject body) {
        for (JsonElement activity : requiredArray(body, "route_activities")) {
            driver.routeActivities.add(activity.getAsJsonObject());
        }
    }

    synchronized void addDeviceMetrics(Driver driver, JsonObject body) {
        for (JsonElement metric : requiredArray(body, "device_metrics")) {
            driver.deviceMetrics.add(metric.getAsJsonObject());
        }
    }

    synchronized JsonObject diagnosticRequests(Driver driver) {
        JsonArray list = new JsonArray();
        for (JsonObject request : driver.diagnosticRequests.values()) {
            list.add(request.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("diagnostic_requests", list);
        return data;
    }

    /** POST /v1/private/sdk_diagnostic: stores the batch page; an answered request is no longer open. */
    synchronized void addDiagnosticUpload(Driver driver, JsonObject body) {
        driver.diagnosticUploads.add(body);
        driver.diagnosticRequests.remove(requiredLong(body, "request_id"));
    }

    // ---------------------------------------------------------------------------------------------------------
    // SDK: invoices, accounting, photos, analyses

    synchronized JsonObject routeInvoices(Driver driver, long routeId) {
        driversRoute(driver, routeId);
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Long> entry : invoiceRoutes.entrySet()) {
            if (entry.getValue() == routeId) {
                list.add(invoices.get(entry.getKey()).deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("invoices", list);
        return data;
    }

    synchronized void changePaymentMethod(Driver driver, long invoiceId, JsonObject body) {
        Long routeId = invoiceRoutes.get(invoiceId);
        Route route = routeId == null ? null : routes.get(routeId);
        if (route == null || !route.driverId.equals(driver.id) || route.deleted) {
            throw new HttpError(404, "unknown invoice " + invoiceId);
        }
        String method = requiredString(body, "payment_method");
        if (!PAYMENT_METHODS.contains(method)) {
            throw new HttpError(400, "unknown payment method " + method);
        }
        invoices.get(invoiceId).addProperty("payment_method", method);
    }

    synchronized void addAccountingRecord(Driver driver, long routeId, JsonObject body) {
        Route route = driversRoute(driver, routeId);
        JsonElement record = body.get("record");
        if (record == null || !record.isJsonObject()) {
            throw new HttpError(400, "record missing");
        }
        String clientId = requiredString(record.getAsJsonObject(), "client_id");
        for (JsonObject existing : route.accountingRecords) {
            if (existing.get("client_id").getAsString().equals(clientId)) {
                return;
            }
        }
        route.accountingRecords.add(record.getAsJsonObject());
    }

    /** GET /v1/routes/{id}/presigned_image_upload_info: a signed form for this server's own upload endpoint. */
    synchronized JsonObject presignedUpload(Driver driver, long routeId, String method, String baseUrl) {
        driversRoute(driver, routeId);
        if (!"AMAZON_S3".equals(method)) {
            throw new HttpError(400, "unsupported upload method " + method);
        }
        String policy = token("policy-");
        String keyTemplate = "routes/" + routeId + "/${filename}";
        long expiresAt = System.currentTimeMillis() + UPLOAD_POLICY_LIFETIME_MILLIS;
        uploadPolicies.put(policy, new UploadPolicy(routeId, keyTemplate, expiresAt));
        JsonObject fields = new JsonObject();
        fields.addProperty("key", keyTemplate);
        fields.addProperty("policy", policy);
        JsonObject info = new JsonObject();
        info.addProperty("method", method);
        info.addProperty("url", baseUrl + UPLOAD_PATH);
        info.addProperty("route_id", routeId);
        info.addProperty("expiration_millis", expiresAt);
        info.add("fields", fields);
        JsonObject data = new JsonObject();
        data.add("presigned_image_upload_info", info);
        return data;
    }

    /** POST /uploads (multipart form): stores the file under the signed key; 403 for a bad or expired form. */
    synchronized String acceptUpload(Map<String, String> fields, String filename, byte[] content) {
        UploadPolicy policy = uploadPolicies.get(fields.get("policy"));
        if (policy == null || policy.expiresAtMillis < System.currentTimeMillis()
                || !policy.keyTemplate.equals(fields.get("key"))) {
            throw new HttpError(403, "upload form is not valid");
        }
        if (filename == null || filename.isEmpty()) {
            throw new HttpError(400, "file missing");
        }
        String key = policy.keyTemplate.replace("${filename}", filename);
        files.put(key, content);
        return key;
    }

    synchronized void addPicture(Driver driver, long routeId, String photoId, JsonObject body) {
        Route route = driversRoute(driver, routeId);
        String checksum = requiredString(body, "checksum");
        for (JsonObject picture : route.pictures) {
            if (picture.get("id").getAsString().equals(photoId)) {
                picture.addProperty("checksum", checksum);
                return;
            }
        }
        JsonObject picture = new JsonObject();
        picture.addProperty("id", photoId);
        picture.addProperty("checksum", checksum);
        route.pictures.add(picture);
    }

    synchronized JsonObject routeAnalyses(Driver driver) {
        JsonArray list = new JsonArray();
        for (JsonObject analysis : driver.analyses.values()) {
            list.add(analysis.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("route_analyses", list);
        return data;
    }

    // ---------------------------------------------------------------------------------------------------------

    private Route storeRoute(String driverId, JsonObject json, boolean active) {
        long id = nextId();
        json.addProperty("id", id);
        json.addProperty("version", 1);
        json.addProperty("is_finalized", false);
        if (!json.has("has_route_started")) {
            json.addProperty("has_route_started", false);
        }
        normalizeRoute(json, id);
        Route route = new Route(id, driverId, json, active);
        routes.put(id, route);
        return route;
    }

    /** Gives a held route the server-side fields the SDK reads: ids, client ids, flags, empty lists. */
    private void normalizeRoute(JsonObject json, long id) {
        json.addProperty("id", id);
        defaultString(json, "client_id", UUID.randomUUID().toString());
        defaultString(json, "name", "");
        if (!json.has("start_time") || json.get("start_time").isJsonNull()) {
            json.addProperty("start_time", System.currentTimeMillis() / 1000L);
        }
        if (!json.has("is_optimizable")) {
            json.addProperty("is_optimizable", false);
        }
        for (String name : new String[]{"starting_warehouse", "ending_warehouse"}) {
            if (!json.has(name) || !json.get(name).isJsonObject()) {
                json.add(name, new JsonObject());
            }
            JsonObject warehouse = json.getAsJsonObject(name);
            defaultString(warehouse, "client_id", UUID.randomUUID().toString());
            defaultString(warehouse, "name", "");
            defaultString(warehouse, "address", "");
        }
        defaultArray(json, "waypoints");
        for (JsonElement element : json.getAsJsonArray("waypoints")) {
            JsonObject waypoint = element.getAsJsonObject();
            if (!waypoint.has("id") || waypoint.get("id").isJsonNull()) {
                waypoint.addProperty("id", nextId());
            }
            defaultString(waypoint, "client_id", UUID.randomUUID().toString());
            defaultString(waypoint, "name", "");
            defaultString(waypoint, "external_id", waypoint.get("client_id").getAsString());
            defaultArray(waypoint, "operating_hours");
            defaultArray(waypoint, "deliveries");
            for (JsonElement deliveryElement : waypoint.getAsJsonArray("deliveries")) {
                JsonObject delivery = deliveryElement.getAsJsonObject();
                if (!delivery.has("id") || delivery.get("id").isJsonNull()) {
                    delivery.addProperty("id", nextId());
                }
                defaultString(delivery, "client_id", UUID.randomUUID().toString());
                defaultString(delivery, "product", "");
                defaultArray(delivery, "attempts");
            }
        }
    }

    private void pushRouteChanged(Route route) {
        JsonObject data = new JsonObject();
        data.addProperty("route_client_id", route.clientId());
        data.addProperty("version", route.version());
        pubnub.publish(channelOf(route.driverId), event("ROUTE_CHANGED_V2", data));
    }

    private static JsonObject event(String type, JsonObject data) {
        JsonObject message = new JsonObject();
        message.addProperty("event_type", type);
        message.add("data", data);
        return message;
    }

    private String channelOf(String driverId) {
        return drivers.get(driverId).channel;
    }

    private Driver knownDriver(String driverId) {
        Driver driver = drivers.get(driverId);
        if (driver == null) {
            throw new IllegalArgumentException("no driver " + driverId);
        }
        return driver;
    }

    private Route knownRoute(long routeId) {
        Route route = routes.get(routeId);
        if (route == null) {
            throw new IllegalArgumentException("no route " + routeId);
        }
        return route;
    }

    private Route driversRoute(Driver driver, long routeId) {
        Route route = routes.get(routeId);
        if (route == null || !route.driverId.equals(driver.id) || route.deleted) {
            throw new HttpError(404, "unknown route " + routeId);
        }
        return route;
    }

    private JsonObject driversDelivery(Driver driver, long deliveryId) {
        for (Route route : routes.values()) {
            if (route.driverId.equals(driver.id) && !route.deleted) {
                JsonObject delivery = deliveryIn(route, deliveryId);
                if (delivery != null) {
                    return delivery;
                }
            }
        }
        throw new HttpError(404, "unknown delivery " + deliveryId);
    }

    private JsonObject findDelivery(long deliveryId) {
        for (Route route : routes.values()) {
            JsonObject delivery = deliveryIn(route, deliveryId);
            if (delivery != null) {
                return delivery;
            }
        }
        return null;
    }

    private static JsonObject deliveryIn(Route route, long deliveryId) {
        for (JsonElement waypoint : route.json.getAsJsonArray("waypoints")) {
            for (JsonElement delivery : waypoint.getAsJsonObject().getAsJsonArray("deliveries")) {
                if (delivery.getAsJsonObject().get("id").getAsLong() == deliveryId) {
                    return delivery.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private long nextId() {
        return ++lastId;
    }

    private String token(String prefix) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder(prefix);
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static void defaultString(JsonObject json, String name, String value) {
        if (!json.has(name) || json.get(name).isJsonNull()) {
            json.addProperty(name, value);
        }
    }

    private static void defaultArray(JsonObject json, String name) {
        if (!json.has(name) || !json.get(name).isJsonArray()) {
            json.add(name, new JsonArray());
        }
    }

    private static JsonElement valueOrNull(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null ? JsonNull.INSTANCE : value;
    }

    static String optionalString(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String requiredString(JsonObject json, String name) {
        String value = optionalString(json, name);
        if (value == null) {
            throw new HttpError(400, name + " missing");
        }
        return value;
    }

    private static long requiredLong(JsonObject json, String name) {
        JsonElement value = json.get(name);
        if (value == null || value.isJsonNull()) {
            throw new HttpError(400, name + " missing");
        }
        return value.getAsLong();
    }

    private static JsonArray requiredArray(JsonObject json, String name) {
        JsonElement value = json.get(name);
        if (value == null || !value.isJsonArray()) {
            throw new HttpError(400, name + " missing");
        }
        return value.getAsJsonArray();
    }
}
