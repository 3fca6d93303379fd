/*
 * Empty interface with no methods, used only to tag the types that implement it.
 */
package io.foxtrot.common.core.utils;

public interface Marker {}
