/*
 * Exposes one accessor that hands out the FoxtrotSDK instance.
 */
package io.foxtrot.android.sdk;

public interface FoxtrotClient { FoxtrotSDK getSdk(); }
