/*
 * Sends JSON requests over Volley and delivers each result through a Guava future. The constructor
 * builds one started RequestQueue with a 1 MiB disk cache and an HTTP stack whose TLS setup
 * depends on the Android version. The four public request methods differ only in the HTTP method
 * they pass to enqueueRequest, which attaches fixed headers, logs the request and queues it.
 * logSuccessResponse completes a future with a StatusResponse, and handleVolleyError fails it with
 * a FoxtrotException. toFoxtrotException is the shared table from status code to exception.
 */
package io.foxtrot.android.sdk.network;

import android.content.Context;
import android.os.Build;

import io.foxtrot.android.sdk.RawResourceIds;
import io.foxtrot.android.sdk.logging.LogFormatter;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.network.serialization.GzipJsonRequest;
import io.foxtrot.common.core.exceptions.ClientUpgradeRequiredException;
import io.foxtrot.common.core.exceptions.FoxtrotException;
import io.foxtrot.common.core.exceptions.NetworkException;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.exceptions.unexpected_network.BadGatewayException;
import io.foxtrot.common.core.exceptions.unexpected_network.BadRequestException;
import io.foxtrot.common.core.exceptions.unexpected_network.ConflictException;
import io.foxtrot.common.core.exceptions.unexpected_network.GatewayTimeoutException;
import io.foxtrot.common.core.exceptions.unexpected_network.InternalServerErrorException;
import io.foxtrot.common.core.exceptions.unexpected_network.RequestTimeoutException;
import io.foxtrot.common.core.exceptions.unexpected_network.ServiceUnavailableException;
import io.foxtrot.common.core.exceptions.unexpected_network.UnexpectedNetworkException;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.android.volley.AuthFailureError;
import io.foxtrot.deps.android.volley.NetworkError;
import io.foxtrot.deps.android.volley.NetworkResponse;
import io.foxtrot.deps.android.volley.Request.Method;
import io.foxtrot.deps.android.volley.RequestQueue;
import io.foxtrot.deps.android.volley.TimeoutError;
import io.foxtrot.deps.android.volley.VolleyError;
import io.foxtrot.deps.android.volley.toolbox.BasicNetwork;
import io.foxtrot.deps.android.volley.toolbox.DiskBasedCache;
import io.foxtrot.deps.android.volley.toolbox.HurlStack;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.base.Charsets;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.SettableFuture;
import app.api.ServiceRequests;
import app.shared.util.AppBootstrap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class VolleyNetworkClient implements ServiceRequests {
    /**
     * Receives the noise-level logs of requests, responses and errors.
     */
    private final Logger logger;
    /**
     * One queue per client, created and started in the constructor; every request from this client
     * goes through it.
     */
    private final RequestQueue requestQueue;

    private VolleyNetworkClient(Context context, Logger logger) {
        this.logger = logger;

        // Volley's disk cache lives in the app's cache directory and is capped at 1024 * 1024 =
        // 1,048,576 bytes.
        File cacheDir = context.getCacheDir();
        DiskBasedCache cache = new DiskBasedCache(cacheDir, 1024 * 1024);

        // Load a keystore containing the intermediate CA for the TLS certificate chain.
        HurlStack httpStack;
        // API 22 and above use a default HurlStack with platform trust. API 21 and below get a
        // stack whose socket factory trusts the bundled certificate instead.
        if (Build.VERSION.SDK_INT > 21) {
            httpStack = new HurlStack();
        } else {
            // If any of the caught checked exceptions is thrown in this block, a warning is logged
            // and a default HurlStack is used instead.
            try {
                CertificateFactory caCertificateFactory = CertificateFactory.getInstance("X.509");
                // The stream is wrapped in a buffer, and the finally below closes the buffered
                // stream, which also closes the raw resource stream, even when parsing throws.
                InputStream inputStream = context.getResources().openRawResource(RawResourceIds.usertrustrsa);
                InputStream caInputStream = new BufferedInputStream(inputStream);
                Certificate caCertificate;
                try {
                    caCertificate = caCertificateFactory.generateCertificate(caInputStream);
                } finally {
                    caInputStream.close();
                }
                KeyStore keyStoreWithCA = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) initialises an empty keystore; without it, setCertificateEntry
                // throws KeyStoreException.
                keyStoreWithCA.load(null, null);
                // The keystore holds only this one certificate, under the alias "ca", so trust
                // managers built from it accept only chains anchored at it.
                keyStoreWithCA.setCertificateEntry("ca", caCertificate);

                String defaultTrustManagerAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(defaultTrustManagerAlgorithm);
                trustManagerFactory.init(keyStoreWithCA);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered, and a null SecureRandom
                // lets the provider choose its default.
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                SSLSocketFactory factory = sslContext.getSocketFactory();
                // The null first argument means no URL rewriting; only the socket factory differs
                // from the default stack.
                httpStack = new HurlStack(null, factory);
            } catch (NoSuchAlgorithmException | IOException | CertificateException
                    | KeyStoreException | KeyManagementException e) {
                logger.warnWithCause("Could not load intermediate CA USERTrust RSA", e);
                // The fallback keeps the client usable with platform trust when the certificate
                // cannot be loaded.
                httpStack = new HurlStack();
            }
        }

        BasicNetwork network = new BasicNetwork(httpStack);

        requestQueue = new RequestQueue(cache, network);
        // start launches Volley's cache and network dispatcher threads; until then, queued
        // requests are not processed.
        requestQueue.start();
    }

    /**
     * Only way to construct a client; each call builds its own queue and starts its own dispatcher
     * threads.
     */
    public static VolleyNetworkClient create(Context context, Logger logger) {
        return new VolleyNetworkClient(context, logger);
    }

    /**
     * Creates an unfinished future and hands it, together with this client and the URL, to the
     * request's listeners. The future is returned as soon as the request is queued and is
     * completed through those listeners.
     */
    private ListenableFuture<StatusResponse> enqueueRequest(int method,
                                                            String url,
                                                            String authorization,
                                                            long timeoutMilliseconds,
                                                            JsonObject data) {
        SettableFuture<StatusResponse> future = SettableFuture.create();
        GzipJsonRequest request = new GzipJsonRequest(method,
                url,
                data,
                timeoutMilliseconds,
                logger,
                new FutureResponseListener(this, url, method, data, future),
                new FutureErrorListener(this, url, future)) {
            // Headers are rebuilt on every call, so the request-time header carries the clock
            // value at the moment Volley asks for it.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // ImmutableMap.Builder.build throws IllegalArgumentException on a repeated key, so
                // each step may add only keys not already present. put also rejects a null value,
                // so authorization must be non-null.
                Map<String, String> headers = Collections.emptyMap();
                headers = ImmutableMap.<String, String>builder()
                        .putAll(headers)
                        .put("Content-Type", "application/json; charset=UTF-8")
                        .put("X-Foxtrot-Device-Type", "android")
                        .put("Foxtrot-SDK-Request-Time",
                                String.valueOf(ClockUtils.now().getMillis()))
                        .put("User-Agent", "foxtrot-android-sdk/0.11.14")
                        .build();
                // Each builder step copies the previous map and adds headers, so the final map
                // holds all seven entries.
                headers = ImmutableMap.<String, String>builder()
                        .putAll(headers)
                        .put("Content-Encoding", "gzip")
                        .build();
                headers = ImmutableMap.<String, String>builder()
                        .putAll(headers)
                        .put("Authorization", authorization)
                        .build();

                return headers;
            }
        };
        // The request is logged before it is added, so it is recorded even if the queue dispatches
        // it at once.
        LogFormatter.logCurlRequest(logger, request);
        requestQueue.add(request);
        return future;
    }

    /**
     * Maps an HTTP status to a FoxtrotException subtype. For example, 401 and 403 both give
     * UnauthorizedException, while 501 or any other unlisted code falls to
     * UnexpectedNetworkException. A null cause gives an empty message.
     */
    public static FoxtrotException toFoxtrotException(int statusCode, Exception cause) {
        String message = cause == null ? "" : cause.getMessage();
        switch (statusCode) {
            case 400:
                return new BadRequestException(message, cause);
            case 401:
            case 403:
                return new UnauthorizedException(message, cause);
            case 404:
                return new NotFoundException(message, cause);
            case 408:
                return new RequestTimeoutException(message, cause);
            case 409:
                return new ConflictException(message, cause);
            case 456:
                return new ClientUpgradeRequiredException(message, cause);
            case 502:
                return new BadGatewayException(message, cause);
            case 503:
                return new ServiceUnavailableException(message, cause);
            case 504:
                return new GatewayTimeoutException(message, cause);
            case 500:
                return new InternalServerErrorException(message, cause);
            default:
                return new UnexpectedNetworkException(message, cause);
        }
    }

    /**
     * Each of the four request methods only chooses the Volley method constant; the URL,
     * authorization, timeout and data pass straight through.
     */
    @Override
    public ListenableFuture<StatusResponse> postRequest(String url,
                                                        String authorization,
                                                        long timeoutMilliseconds,
                                                        JsonObject data) {
        return enqueueRequest(Method.POST, url, authorization, timeoutMilliseconds, data);
    }

    @Override
    public ListenableFuture<StatusResponse> putRequest(String url,
                                                       String authorization,
                                                       long timeoutMilliseconds,
                                                       JsonObject data) {
        return enqueueRequest(Method.PUT, url, authorization, timeoutMilliseconds, data);
    }

    @Override
    public ListenableFuture<StatusResponse> deleteRequest(String url,
                                                          String authorization,
                                                          long timeoutMilliseconds,
                                                          JsonObject data) {
        return enqueueRequest(Method.DELETE, url, authorization, timeoutMilliseconds, data);
    }

    @Override
    public ListenableFuture<StatusResponse> getRequest(String url,
                                                       String authorization,
                                                       long timeoutMilliseconds,
                                                       JsonObject data) {
        return enqueueRequest(Method.GET, url, authorization, timeoutMilliseconds, data);
    }

    /**
     * Names the Volley Request.Method integer for the log: 1 gives "POST", 7 gives "PATCH", and
     * anything outside -1 to 7 gives a descriptive string. It then logs the redacted request and
     * response and completes the future.
     */
    public void logSuccessResponse(String url, int method, JsonObject data, SettableFuture future, JsonObject jsonObject) {
        String methodName;
        switch (method) {
            case -1:
                methodName = "DEPRECATED_GET_OR_POST";
                break;
            case 0:
                methodName = "GET";
                break;
            case 1:
                methodName = "POST";
                break;
            case 2:
                methodName = "PUT";
                break;
            case 3:
                methodName = "DELETE";
                break;
            case 4:
                methodName = "HEAD";
                break;
            case 5:
                methodName = "OPTIONS";
                break;
            case 6:
                methodName = "TRACE";
                break;
            case 7:
                methodName = "PATCH";
                break;
            default:
                methodName = "Unkown method for method int: " + method;
                break;
        }
        logger.noise(AppBootstrap.format("GsonRequest successful response:\n" +
                        "URL: %s \n Method: %s \n Params: %s \n Response: %s",
                url,
                methodName,
                LogFormatter.redactObject(data),
                LogFormatter.redactObject(jsonObject)));
        try {
            // If wrapping the JSON in a StatusResponse throws, the future fails with a
            // FoxtrotException carrying that message instead of being left unfinished.
            future.set(StatusResponse.of(jsonObject));
        } catch (Exception e) {
            future.setException(new FoxtrotException(e.getMessage(), e));
        }
    }

    /**
     * Writes a redacted log of the failure, then fails the future once. It uses a status-specific
     * exception when a response arrived, and otherwise one chosen by the Volley error type.
     */
    public void handleVolleyError(String url, SettableFuture future, VolleyError error) {
        StringBuilder logString = new StringBuilder();
        logString.append("Network Error:");
        logString.append("\n");
        logString.append("URL: ").append(url);
        logString.append("\n");

        if (error.networkResponse != null) {
            logString.append(AppBootstrap.format("Status Code: %d", error.networkResponse.statusCode));
            logString.append("\n");
            logString.append("Headers: ");
            Stream.of(LogFormatter.redactHeaders(error.networkResponse.headers)).forEach(new MapEntryPrinter(logString));
            // For the log, the body is decoded as UTF-8 whatever charset the response declares;
            // the exception properties below use the declared charset.
            String data = new String(error.networkResponse.data, Charsets.UTF_8);
            logString.append("Body: ").append(LogFormatter.redactJson(data));
        } else {
            logString.append("No response");
        }
        logString.append("\n");
        logger.noise(logString.toString());

        if (error.networkResponse != null) {
            NetworkResponse networkResponse = error.networkResponse;
            // The VolleyError becomes the cause, so its message becomes the exception's message.
            FoxtrotException apiException = VolleyNetworkClient.toFoxtrotException(networkResponse.statusCode, error);
            apiException.setProperty("url", url);
            apiException.setProperty("headers", LogFormatter.redactHeaders(networkResponse.headers));
            apiException.setProperty("status_code", networkResponse.statusCode);
            // raw_data is set before the body is parsed, so a body that decodes but is not a JSON
            // object keeps raw_data and only lacks data. A failure in this block never stops the
            // future from being failed.
            try {
                String raw = LogFormatter.redactJson(
                        new String(networkResponse.data, AppBootstrap.parseCharset(networkResponse.headers, "utf-8"))
                );
                apiException.setProperty("raw_data", raw);
                apiException.setProperty("data", JsonUtils.toMap(JsonUtils.parseObject(raw)));
            } catch (Exception e) {
                // Best effort only
            }
            future.setException(apiException);
        } else {
            FoxtrotException exception;
            try {
                // Rethrowing the error lets the catch clauses dispatch on its runtime type. They
                // go from specific to general, so any other VolleyError lands in the last clause.
                throw error;
            } catch (NetworkError e) {
                // Connectivity failures and timeouts without a response both become
                // NetworkException.
                exception = new NetworkException(e);
            } catch (TimeoutError e) {
                exception = new NetworkException(e);
            } catch (AuthFailureError e) {
                // An authentication failure with no response maps to UnauthorizedException, as
                // statuses 401 and 403 do in toFoxtrotException.
                exception = new UnauthorizedException(e);
            } catch (Exception e) {
                exception = new FoxtrotException(error);
            }

            // Only the URL is attached here, since there is no status, headers or body to record.
            exception.setProperty("url", url);
            future.setException(exception);
        }
    }
}
