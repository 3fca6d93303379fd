package io.foxtrot.foxtrot;

/**
 * Marker interface for the SDK component; it is cast to the component type to obtain the SDK
 * instances.
 */
public interface SdkProvider {}
