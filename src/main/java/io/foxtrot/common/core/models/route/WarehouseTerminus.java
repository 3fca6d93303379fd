/*
 * Adds an id and a stub flag to an optimized route terminus.
 */
package io.foxtrot.common.core.models.route;

public interface WarehouseTerminus extends OptimizedTerminus {

    String getId();

    boolean isStub();

}
