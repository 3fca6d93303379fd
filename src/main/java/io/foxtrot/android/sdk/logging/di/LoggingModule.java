package io.foxtrot.android.sdk.logging.di;

// Holds no state; the factories in this package build the logging dependencies.
public class LoggingModule {
}
