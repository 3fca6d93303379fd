// Stand-in for the Foxtrot servers, which cannot be had here: a small working replacement of the Foxtrot REST API
// (both sdk.foxtrot.api.url and sdk.timeseries.api.url), the presigned photo upload target, the app's own API
// (/app/v1: login token, app settings, delivery codes, app versions) and the PubNub subscribe protocol, served by
// the JDK's HTTP server on 127.0.0.1 with in-memory state (see Store). Started by tests (FoxtrotStandIn.start())
// and by the start command (main). The request and response shapes are the ones the SDK and app clients use.
package io.foxtrot.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class FoxtrotStandIn {
    /** How long a PubNub subscribe call is held open without messages (the client itself gives up after 310 s). */
    private static final long PUBNUB_HOLD_MILLIS = 280_000L;

    private final HttpServer server;
    private final ExecutorService threads;
    private final PubNubHub pubnub;
    private final Store store;
    private final Api api;
    private final String url;

    private FoxtrotStandIn(HttpServer server, ExecutorService threads) {
        this.server = server;
        this.threads = threads;
        this.url = "http://127.0.0.1:" + server.getAddress().getPort();
        this.pubnub = new PubNubHub("sub-c-standin-" + server.getAddress().getPort(), PUBNUB_HOLD_MILLIS);
        this.store = new Store(pubnub);
        this.api = new Api(store, pubnub, url);
        server.createContext("/", api);
    }

    /** Starts on 127.0.0.1 with a free port. */
    public static FoxtrotStandIn start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static FoxtrotStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "foxtrot-standin");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(threads);
        FoxtrotStandIn standIn = new FoxtrotStandIn(server, threads);
        server.start();
        return standIn;
    }

    public void stop() {
        pubnub.close();
        store.close();
        server.stop(0);
        threads.shutdownNow();
    }

    /** Base URL for sdk.foxtrot.api.url, sdk.timeseries.api.url and the app API, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return url;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String pubnubSubscribeKey() {
        return pubnub.subscribeKey();
    }

    // ----------------------------------------------------------------------------------------------- set up

    /** A driver who can log in through the app API with organization, dc, driver id and password. */
    public void addDriver(String organization, String dc, String driverId, String password) {
        store.addDriver(organization, dc, driverId, password);
    }

    /** A login token for the driver, as POST /app/v1/login_token hands it out (HttpError 401 for a wrong password). */
    public String loginToken(String organization, String dc, String driverId, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("organization", organization);
        body.addProperty("dc", dc);
        body.addProperty("driver_id", driverId);
        body.addProperty("password", password);
        return store.loginToken(body).get("login_token").getAsString();
    }

    /** An SDK API key (FoxtrotSDK.setup(ctx, apiKey) / login(driver)) whose drivers belong to organization and dc. */
    public void addApiKey(String apiKey, String organization, String dc) {
        store.addApiKey(apiKey, organization, dc);
    }

    /** The app settings ("app.*" keys) the driver's app receives. */
    public void setAppSettings(String driverId, Map<String, String> settings) {
        store.setAppSettings(driverId, settings);
    }

    public void addDeliveryCode(String code, String message) {
        store.addDeliveryCode(code, message);
    }

    public void setAppVersions(int minVersion, int latestVersion) {
        store.setAppVersions(minVersion, latestVersion);
    }

    /** An SDK config override handed out by /v1/android/sdk/settings; SDK_SETTINGS_CHANGED is pushed to drivers. */
    public void setSdkConfig(String key, JsonElement value) {
        store.setSdkConfig(key, value);
    }

    /**
     * Holds a route for the driver, in the shape GET /v2/route/{id} serves (name, start_time in seconds,
     * starting_warehouse, ending_warehouse, waypoints with deliveries...). Server-side fields (ids, client ids if
     * absent, version 1, is_finalized, attempts lists) are filled in. ROUTE_CHANGED_V2 is pushed to the driver.
     *
     * @return the route's server id
     */
    public long addRoute(String driverId, JsonObject route) {
        return store.addRoute(driverId, route);
    }

    /** Changes a route on the server side: applies the edit, raises the version, pushes ROUTE_CHANGED_V2. */
    public int changeRoute(long routeId, Consumer<JsonObject> edit) {
        return store.changeRoute(routeId, edit);
    }

    /** Takes the route away from its driver and pushes ROUTE_DEACTIVATED. */
    public void deactivateRoute(long routeId) {
        store.deactivateRoute(routeId);
    }

    /** Holds an invoice of a route (shape of GET /v1/routes/{id}/invoices); ids are filled in if absent. */
    public long addInvoice(long routeId, JsonObject invoice) {
        return store.addInvoice(routeId, invoice);
    }

    /** Holds a route analysis (shape of RouteAnalysisJson) for the driver and pushes NEW_ANALYSIS. */
    public void addRouteAnalysis(String driverId, JsonObject analysis) {
        store.addRouteAnalysis(driverId, analysis);
    }

    /** Opens a diagnostics request (requested data: LOGS, ROUTES, DEVICE_INFO, SDK_EVENTS) and pushes it. */
    public long addDiagnosticRequest(String driverId, JsonObject params, List<String> requestedData) {
        return store.addDiagnosticRequest(driverId, params, requestedData);
    }

    /** Answers the next requests to an endpoint (e.g. "POST", "/v2/delivery/attempts") with 503 Service Unavailable. */
    public void failNext(String method, String path, int times) {
        api.failNext(method, path, times);
    }

    /** How many of the 503 answers set up by failNext are still to be served. */
    public int failuresLeft(String method, String path) {
        return api.failuresLeft(method, path);
    }

    /** Publishes a message on the driver's PubNub channel. */
    public void publish(String driverId, JsonObject message) {
        store.publish(driverId, message);
    }

    // ----------------------------------------------------------------------------------------------- read back

    public String channel(String driverId) {
        return store.channel(driverId);
    }

    /** Server ids of the driver's routes that are not deleted. */
    public List<Long> routeIds(String driverId) {
        return store.routeIds(driverId);
    }

    /** The route as held now (with deliveries and their attempts), or null. */
    public JsonObject route(long routeId) {
        return store.routeJson(routeId);
    }

    public boolean isRouteDeleted(long routeId) {
        Store.Route route = store.route(routeId);
        synchronized (store) {
            return route.deleted;
        }
    }

    public Long routeStartTimeMillis(long routeId) {
        Store.Route route = store.route(routeId);
        synchronized (store) {
            return route.startTimeMillis;
        }
    }

    public Long routeEndedTimeMillis(long routeId) {
        Store.Route route = store.route(routeId);
        synchronized (store) {
            return route.endedTimeMillis;
        }
    }

    public List<JsonObject> snapshots(long routeId) {
        Store.Route route = store.route(routeId);
        synchronized (store) {
            return Store.copies(route.snapshots);
        }
    }

    public List<JsonObject> accountingRecords(long routeId) {
        Store.Route route = store.route(routeId);
        synchronized (store) {
            return Store.copies(route.accountingRecords);
        }
    }

    public List<JsonObject> pictures(long routeId) {
        Store.Route route = store.route(routeId);
        synchronized (store) {
            return Store.copies(route.pictures);
        }
    }

    /** The attempts recorded for a delivery (server id), or null for an unknown delivery. */
    public List<JsonObject> attempts(long deliveryId) {
        return store.attempts(deliveryId);
    }

    public JsonObject invoice(long invoiceId) {
        return store.invoice(invoiceId);
    }

    /** How many presigned upload forms the server has handed out. */
    public int presignedUploadCount() {
        return store.uploadPolicyCount();
    }

    /** Keys of the files uploaded through presigned forms, e.g. "routes/1001/<md5>". */
    public List<String> uploadedFileKeys() {
        return store.fileKeys();
    }

    public byte[] uploadedFile(String key) {
        return store.file(key);
    }

    public List<JsonObject> locations(String driverId) {
        Store.Driver driver = store.driver(driverId);
        synchronized (store) {
            return Store.copies(driver.locations);
        }
    }

    public List<JsonObject> routeActivities(String driverId) {
        Store.Driver driver = store.driver(driverId);
        synchronized (store) {
            return Store.copies(driver.routeActivities);
        }
    }

    public List<JsonObject> deviceMetrics(String driverId) {
        Store.Driver driver = store.driver(driverId);
        synchronized (store) {
            return Store.copies(driver.deviceMetrics);
        }
    }

    public List<JsonObject> deviceInfos(String driverId) {
        Store.Driver driver = store.driver(driverId);
        synchronized (store) {
            return Store.copies(driver.deviceInfos);
        }
    }

    public List<JsonObject> diagnosticUploads(String driverId) {
        Store.Driver driver = store.driver(driverId);
        synchronized (store) {
            return Store.copies(driver.diagnosticUploads);
        }
    }

    // ----------------------------------------------------------------------------------------------- start command

    /**
     * {@code FoxtrotStandIn [--port N] [--driver org:dc:driverId:password]... [--route driverId:route.json]...}
     * serves until the process is stopped.
     */
    public static void main(String[] args) throws Exception {
        int port = 0;
        List<String[]> drivers = new ArrayList<>();
        List<String[]> routes = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String value = i + 1 < args.length ? args[i + 1] : "";
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(value);
                    i++;
                    break;
                case "--driver":
                    drivers.add(value.split(":", 4));
                    i++;
                    break;
                case "--route":
                    routes.add(value.split(":", 2));
                    i++;
                    break;
                default:
                    System.err.println("usage: FoxtrotStandIn [--port N] [--driver org:dc:driverId:password]..."
                            + " [--route driverId:route.json]...");
                    System.exit(2);
            }
        }
        FoxtrotStandIn standIn = start(port);
        for (String[] driver : drivers) {
            standIn.addDriver(driver[0], driver[1], driver[2], driver[3]);
        }
        for (String[] route : routes) {
            String json = new String(Files.readAllBytes(Paths.get(route[1])), StandardCharsets.UTF_8);
            long id = standIn.addRoute(route[0], JsonParser.parseString(json).getAsJsonObject());
            System.out.println("route " + id + " held for driver " + route[0]);
        }
        System.out.println("Foxtrot stand-in listening on " + standIn.url());
        Thread.currentThread().join();
    }
}
