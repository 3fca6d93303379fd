package io.foxtrot.android.sdk.network.parsing;

/**
 * Options of parsing routes from the server's JSON.
 */
public final class RouteParser {
    /** No parse options are set. */
    public static final int parseFlags = 0;

    private RouteParser() {
    }
}
