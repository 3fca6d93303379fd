package io.foxtrot.foxtrot.di2;

/**
 * The SDK instances set up by {@link io.foxtrot.foxtrot.Foxtrot}.
 */
class FoxtrotSdkModule {
}
