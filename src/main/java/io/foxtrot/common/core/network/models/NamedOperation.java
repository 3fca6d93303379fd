/*
 * Common contract for types that report an operation name as a string; RoutingOperation implements
 * it.
 */
package io.foxtrot.common.core.network.models;

public interface NamedOperation {
    String getOperation();
}
