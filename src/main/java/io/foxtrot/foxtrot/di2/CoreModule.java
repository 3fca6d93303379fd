package io.foxtrot.foxtrot.di2;

/**
 * Storage-level objects of the application: databases, caches and the job creator.
 */
class CoreModule {
}
