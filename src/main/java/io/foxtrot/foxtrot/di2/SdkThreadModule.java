/*
 * Public class with no members; SdkHandlerFactory only checks that it is non-null.
 */
package io.foxtrot.foxtrot.di2;

public class SdkThreadModule {
}
