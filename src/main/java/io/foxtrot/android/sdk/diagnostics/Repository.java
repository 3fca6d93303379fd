package io.foxtrot.android.sdk.diagnostics;

import java.util.List;

/**
 * The diagnostic requests received from the server.
 */
public interface Repository {

    /**
     * The requests whose data has not been sent yet.
     */
    List<RouteSummary> pending();

    void markProcessed(long requestId);

    void saveAll(List<RouteSummary> requests);
}
