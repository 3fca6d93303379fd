package io.foxtrot.foxtrot.di2;

/**
 * General application-level objects and dependencies.
 */
class AppModule {
}
