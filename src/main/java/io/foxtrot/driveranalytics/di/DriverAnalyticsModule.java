/*
 * Empty marker type; each factory only null-checks it before building.
 */
package io.foxtrot.driveranalytics.di;

public class DriverAnalyticsModule {}
