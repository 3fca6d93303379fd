/*
 * Three data sources whose strings match their constant names; getEnum maps a string back through
 * a table built once by AppBootstrap.enumMapByName.
 */
package io.foxtrot.common.core.models;

import app.shared.util.AppBootstrap;

import java.util.Map;

public enum LocationDataSource {
    ANDROID("ANDROID"),
    ANDROID_NETWORK("ANDROID_NETWORK"),
    ANDROID_GPS("ANDROID_GPS");

    private static final Map<String, LocationDataSource> BY_SOURCE = AppBootstrap.enumMapByName(LocationDataSource.class);

    private final String source;

    LocationDataSource(String source) {
        this.source = source;
    }

    public static LocationDataSource getEnum(String source) {
        try {
            // ANDROID is returned only when the lookup throws; a missing key yields whatever the
            // map gives for it.
            return BY_SOURCE.get(source);
        } catch (Exception exception) {
            return ANDROID;
        }
    }

    public String getSource() {
        return this.source;
    }
}
