/*
 * Declares the five read-only properties of a compressed SDK event, plus an empty builder base
 * that concrete builders extend.
 */
package io.foxtrot.android.sdk.events;

/**
 * Compressed base class for SDK events.
 */
public abstract class CompressedSDKEventBase {

    public abstract String getDetails();

    public abstract long getSequence();

    public abstract long getTimestamp();

    public abstract String getType();

    public abstract int getVersion();

    abstract static class BaseBuilder {
    }

}
