package io.foxtrot.android.sdk.di.factory;

/**
 * Module class to provide required dependencies
 */
public class AppModule {
}
