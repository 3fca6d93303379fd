/*
 * Abstract serializable value for a route's measured times: DC departure, DC arrival and route
 * finish. builder() returns the builder nested in AutoValue_RouteMeasuredData, which performs no
 * null checks, so any of the three times may be null.
 */
package io.foxtrot.driveranalytics.models;

import java.io.Serializable;

import org.joda.time.DateTime;

public abstract class RouteMeasuredData implements Serializable {

    public abstract DateTime getDCDepartureTime();

    public abstract DateTime getDCArrivalTime();

    public abstract DateTime getRouteFinishTime();

    static RouteMeasuredDataBuilder builder() {
        return new AutoValue_RouteMeasuredData.AutoValueRouteMeasuredDataBuilder();
    }

    abstract static class RouteMeasuredDataBuilder {

        abstract RouteMeasuredDataBuilder setDCDepartureTime(DateTime value);

        abstract RouteMeasuredDataBuilder setDCArrivalTime(DateTime arrivalTime);

        abstract RouteMeasuredDataBuilder setRouteFinishTime(DateTime value);

        abstract RouteMeasuredData build();

    }
}
