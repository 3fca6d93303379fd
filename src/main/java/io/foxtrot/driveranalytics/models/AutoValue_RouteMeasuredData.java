/*
 * Immutable implementation of RouteMeasuredData holding three Joda times, and any of them may be
 * null. The nested builder stores whatever it is given. Its build() passes the three values to the
 * private constructor without checks, so a time that was never set becomes null. equals and
 * hashCode both treat null fields alike: null equals only null and hashes as 0, which keeps the
 * two methods consistent.
 */
package io.foxtrot.driveranalytics.models;

import org.joda.time.DateTime;

final class AutoValue_RouteMeasuredData extends RouteMeasuredData {

    private final DateTime DCDepartureTime;
    private final DateTime DCArrivalTime;
    private final DateTime routeFinishTime;

    /**
     * Private, so within this file only the nested builder's build() creates instances.
     */
    private AutoValue_RouteMeasuredData(
            DateTime DCDepartureTime,
            DateTime DCArrivalTime,
            DateTime routeFinishTime) {
        this.DCDepartureTime = DCDepartureTime;
        this.DCArrivalTime = DCArrivalTime;
        this.routeFinishTime = routeFinishTime;
    }

    @Override
    public DateTime getDCDepartureTime() {
        return DCDepartureTime;
    }

    @Override
    public DateTime getDCArrivalTime() {
        return DCArrivalTime;
    }

    @Override
    public DateTime getRouteFinishTime() {
        return routeFinishTime;
    }

    @Override
    public String toString() {
        return "RouteMeasuredData{"
                + "DCDepartureTime=" + DCDepartureTime + ", "
                + "DCArrivalTime=" + DCArrivalTime + ", "
                + "routeFinishTime=" + routeFinishTime
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the other object's getters, so any RouteMeasuredData with equal times
        // matches, not only this class.
        if (o instanceof RouteMeasuredData) {
            RouteMeasuredData that = (RouteMeasuredData) o;
            return (this.DCDepartureTime == null ? that.getDCDepartureTime() == null : this.DCDepartureTime.equals(that.getDCDepartureTime()))
                    && (this.DCArrivalTime == null ? that.getDCArrivalTime() == null : this.DCArrivalTime.equals(that.getDCArrivalTime()))
                    && (this.routeFinishTime == null ? that.getRouteFinishTime() == null : this.routeFinishTime.equals(that.getRouteFinishTime()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field, the running value is multiplied by 1000003 and then XORed with the
        // field's hash, with null counting as 0. Overflow wraps silently, so with all three times
        // null the result is 1000003 cubed wrapped to an int.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.DCDepartureTime == null ? 0 : this.DCDepartureTime.hashCode();
        h$ *= 1000003;
        h$ ^= this.DCArrivalTime == null ? 0 : this.DCArrivalTime.hashCode();
        h$ *= 1000003;
        h$ ^= this.routeFinishTime == null ? 0 : this.routeFinishTime.hashCode();
        return h$;
    }

    /**
     * Setters return the builder itself for chaining, and any of them may be skipped, which leaves
     * that time null. Each build() copies the current values into a new instance, so the builder
     * can be changed and built again.
     */
    static final class AutoValueRouteMeasuredDataBuilder extends RouteMeasuredDataBuilder {
        private DateTime departureTime;
        private DateTime arrivalTime;
        private DateTime routeFinishTime;
        AutoValueRouteMeasuredDataBuilder() {
        }
        @Override
        RouteMeasuredDataBuilder setDCDepartureTime(DateTime departureTime) {
            this.departureTime = departureTime;
            return this;
        }

        @Override
        RouteMeasuredDataBuilder setDCArrivalTime(DateTime arrivalTime) {
            this.arrivalTime = arrivalTime;
            return this;
        }

        @Override
        RouteMeasuredDataBuilder setRouteFinishTime(DateTime routeFinishTime) {
            this.routeFinishTime = routeFinishTime;
            return this;
        }
        @Override
        RouteMeasuredData build() {

            return new AutoValue_RouteMeasuredData(
                    this.departureTime,
                    this.arrivalTime,
                    this.routeFinishTime);
        }
    }

}
