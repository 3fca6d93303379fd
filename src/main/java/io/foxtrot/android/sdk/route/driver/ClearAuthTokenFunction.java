/*
 * Function that hands the database it receives to DriverRepository.unsetAuthToken, so clearing the
 * token can run through callInTransaction. It returns that method's result, which is null.
 */
package io.foxtrot.android.sdk.route.driver;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class ClearAuthTokenFunction implements Function {
    public final DriverRepository driverRepository;

    public ClearAuthTokenFunction(DriverRepository driverRepository) {
        this.driverRepository = driverRepository;
    }


    public final Object apply(Object obj) {
        return this.driverRepository.unsetAuthToken((DatabaseDefinition) obj);
    }
}
