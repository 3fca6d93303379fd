package io.foxtrot.foxtrot.di2;

/**
 * The HTTP client and the app's API clients built on it.
 */
class HttpModule {
}
