/*
 * Carries no state or behavior; factories accept it only as their module argument.
 */
package io.foxtrot.android.sdk.location.di;

public class LocationModule {
}
