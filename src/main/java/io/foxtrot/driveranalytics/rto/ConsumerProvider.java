/*
 * Factory hook that returns an operation handler whenever one is requested.
 */
package io.foxtrot.driveranalytics.rto;

import io.foxtrot.android.sdk.c2.routing.OperationHandler;

public interface ConsumerProvider {
    OperationHandler createConsumer();
}
