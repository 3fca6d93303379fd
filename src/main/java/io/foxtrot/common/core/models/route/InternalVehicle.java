/*
 * Exposes a vehicle's id and plate number as a read-only contract.
 */
package io.foxtrot.common.core.models.route;

public interface InternalVehicle {

    Long getFoxId();

    String getPlateNumber();

}
