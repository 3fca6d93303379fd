/*
 * Contract for queueing a route analysis fetch for a client reference.
 */
package io.foxtrot.driveranalytics.rto;

public interface OperationSubmitter {
    void submit(String clientRef);
}
