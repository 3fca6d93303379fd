// Stand-in for the Foxtrot servers (part of io.foxtrot.standin.FoxtrotStandIn): the endpoints. The SDK's REST API
// (DriverApi, RouteApi, LocationApi, DriverDataService, PictureApi, InvoiceRemoteApi, RouteAccountingRemoteApi,
// RouteAnalysisClient; base URLs sdk.foxtrot.api.url and sdk.timeseries.api.url both point here), the presigned
// photo upload target, the app's own API under /app/v1 (login token, app settings, delivery codes, app versions)
// and PubNub's subscribe protocol. Every SDK endpoint but the session ones wants the session key as raw
// `Authorization` header and answers 401 without a valid one.
package io.foxtrot.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api implements HttpHandler {

    private interface Endpoint {
        void handle(HttpExchange exchange, Matcher path) throws IOException;
    }

    private static final class Binding {
        final String method;
        final Pattern path;
        final Endpoint endpoint;

        Binding(String method, Pattern path, Endpoint endpoint) {
            this.method = method;
            this.path = path;
            this.endpoint = endpoint;
        }
    }

    private final Store store;
    private final PubNubHub pubnub;
    private final String baseUrl;
    private final List<Binding> bindings = new ArrayList<>();
    /** "METHOD path" -> how many more requests to answer 503 Service Unavailable. */
    private final Map<String, Integer> outages = new ConcurrentHashMap<>();

    Api(Store store, PubNubHub pubnub, String baseUrl) {
        this.store = store;
        this.pubnub = pubnub;
        this.baseUrl = baseUrl;

        // app API
        bind("POST", "/app/v1/login_token", (ex, m) -> Http.sendData(ex, store.loginToken(Http.readJson(ex))));
        bind("GET", "/app/v1/drivers/([^/]+)/settings",
                (ex, m) -> Http.sendData(ex, store.appSettings(Http.authorization(ex), Http.decode(m.group(1)))));
        bind("GET", "/app/v1/drivers/([^/]+)/delivery_codes",
                (ex, m) -> Http.sendData(ex, store.deliveryCodes(Http.authorization(ex), Http.decode(m.group(1)))));
        bind("GET", "/app/v1/versions", (ex, m) -> Http.sendData(ex, store.appVersions()));

        // drivers and sessions
        bind("POST", "/v2/drivers/([^/]+)/sessions",
                (ex, m) -> Http.sendData(ex, store.createSession(Http.decode(m.group(1)), Http.readJson(ex))));
        bind("PUT", "/v2/driver", (ex, m) -> Http.sendData(ex, store.upsertApiDriver(Http.authorization(ex), Http.readJson(ex))));
        bind("POST", "/v2/driver/key", (ex, m) -> Http.sendData(ex, store.driverKey(Http.authorization(ex), Http.readJson(ex))));
        bind("GET", "/v1/android/sdk/settings", (ex, m) -> {
            driver(ex);
            Http.sendData(ex, store.settings(baseUrl, pubnubOrigin(), false));
        });
        bind("POST", "/v1/driver/register_device_token",
                (ex, m) -> Http.sendData(ex, store.registerDeviceToken(driver(ex), Http.readJson(ex))));
        bind("POST", "/v2/driver/android_device_info", (ex, m) -> {
            store.addDeviceInfo(driver(ex), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });

        // routes
        bind("GET", "/v1/driver/routes/versions", (ex, m) -> Http.sendData(ex, store.routeVersions(driver(ex))));
        bind("GET", "/v2/route/(\\d+)", (ex, m) -> Http.sendData(ex, store.routeForDriver(driver(ex), id(m),
                "true".equals(Http.query(ex).get("with_deliveries")))));
        bind("POST", "/v2/driver/routes", (ex, m) -> Http.sendData(ex, store.importRoute(driver(ex), Http.readJson(ex))));
        bind("GET", "/v1/import/status/([^/]+)", (ex, m) -> {
            JsonObject status = store.importStatus(driver(ex), Http.decode(m.group(1)));
            if (status == null) {
                Http.sendPending(ex);
            } else {
                Http.sendData(ex, status);
            }
        });
        bind("GET", "/v1/route/id", (ex, m) -> {
            Store.Driver driver = driver(ex);
            String clientId = Http.query(ex).get("client_id");
            if (clientId == null) {
                throw new HttpError(400, "client_id missing");
            }
            Http.sendData(ex, store.routeIdForClientId(driver, clientId));
        });
        bind("POST", "/v2/delivery/attempts", (ex, m) -> Http.sendData(ex, store.addAttempts(driver(ex), Http.readJson(ex))));
        bind("POST", "/v2/delivery/attempts/undo", (ex, m) -> {
            store.undoAttempts(driver(ex), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });
        bind("PUT", "/v2/routes/(\\d+)/start", (ex, m) -> {
            store.startRoute(driver(ex), id(m), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });
        bind("PUT", "/v2/routes/(\\d+)/ended_timestamp", (ex, m) -> {
            store.endRoute(driver(ex), id(m), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });
        bind("PUT", "/v2/route/(\\d+)/finish", (ex, m) -> {
            store.finishRoute(driver(ex), id(m));
            Http.sendData(ex, new JsonObject());
        });
        bind("DELETE", "/v2/routes/(\\d+)", (ex, m) -> {
            store.deleteRoute(driver(ex), id(m));
            Http.sendData(ex, new JsonObject());
        });
        bind("POST", "/v2/routes/(\\d+)/snapshots", (ex, m) -> {
            store.addSnapshot(driver(ex), id(m), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });

        // telemetry (sdk.timeseries.api.url) and diagnostics
        bind("POST", "/v2/location/driver", (ex, m) -> {
            store.addLocations(driver(ex), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });
        bind("POST", "/v1/route/activities", (ex, m) -> {
            store.addRouteActivities(driver(ex), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });
        bind("POST", "/v1/driver/device_metrics", (ex, m) -> {
            store.addDeviceMetrics(driver(ex), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });
        bind("GET", "/v1/private/driver/diagnostic_requests", (ex, m) -> Http.sendData(ex, store.diagnosticRequests(driver(ex))));
        bind("POST", "/v1/private/sdk_diagnostic", (ex, m) -> {
            store.addDiagnosticUpload(driver(ex), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });

        // invoices, accounting, photos, analyses
        bind("GET", "/v1/routes/(\\d+)/invoices", (ex, m) -> Http.sendData(ex, store.routeInvoices(driver(ex), id(m))));
        bind("PUT", "/v1/invoices/(\\d+)", (ex, m) -> {
            store.changePaymentMethod(driver(ex), id(m), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });
        bind("POST", "/v1/routes/(\\d+)/accounting", (ex, m) -> {
            store.addAccountingRecord(driver(ex), id(m), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });
        bind("GET", "/v1/routes/(\\d+)/presigned_image_upload_info", (ex, m) -> Http.sendData(ex,
                store.presignedUpload(driver(ex), id(m), Http.query(ex).get("method"), baseUrl)));
        bind("POST", Store.UPLOAD_PATH, (ex, m) -> {
            Multipart form = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), Http.readBytes(ex));
            if (form.file == null || !"file".equals(form.fileField)) {
                throw new HttpError(400, "file missing");
            }
            store.acceptUpload(form.fields, form.filename, form.file);
            Http.sendEmpty(ex, 204);
        });
        bind("PUT", "/v1/routes/(\\d+)/pictures/([^/]+)", (ex, m) -> {
            store.addPicture(driver(ex), id(m), Http.decode(m.group(2)), Http.readJson(ex));
            Http.sendData(ex, new JsonObject());
        });
        bind("GET", "/v1/drivers/route_analyses", (ex, m) -> Http.sendData(ex, store.routeAnalyses(driver(ex))));
    }

    private void bind(String method, String path, Endpoint endpoint) {
        bindings.add(new Binding(method, Pattern.compile(path), endpoint));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/v2/subscribe/") || path.startsWith("/v2/presence/") || path.startsWith("/time/")) {
                pubnub.handle(exchange, path.substring(1).split("/"));
                return;
            }
            String outage = exchange.getRequestMethod() + " " + path;
            if (outages.getOrDefault(outage, 0) > 0) {
                outages.merge(outage, -1, Integer::sum);
                throw new HttpError(503, "service unavailable");
            }
            boolean pathKnown = false;
            for (Binding binding : bindings) {
                Matcher matcher = binding.path.matcher(path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (binding.method.equals(exchange.getRequestMethod())) {
                        binding.endpoint.handle(exchange, matcher);
                        return;
                    }
                }
            }
            if (pathKnown) {
                throw new HttpError(405, exchange.getRequestMethod() + " not allowed on " + path);
            }
            throw new HttpError(404, "no endpoint " + path);
        } catch (HttpError e) {
            Http.sendError(exchange, e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            Http.sendError(exchange, 500, e.toString());
        } finally {
            exchange.close();
        }
    }

    void failNext(String method, String path, int times) {
        outages.put(method + " " + path, times);
    }

    int failuresLeft(String method, String path) {
        return outages.getOrDefault(method + " " + path, 0);
    }

    private Store.Driver driver(HttpExchange exchange) {
        return store.driverForSession(Http.authorization(exchange));
    }

    private static long id(Matcher path) {
        return Long.parseLong(path.group(1));
    }

    /** host:port of this server, handed to the SDK as PubNub origin in the settings. */
    private String pubnubOrigin() {
        return baseUrl.substring(baseUrl.indexOf("://") + 3);
    }
}
