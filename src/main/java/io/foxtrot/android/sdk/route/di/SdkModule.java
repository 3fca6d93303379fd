/*
 * Empty module class. Each factory here takes it and null-checks it before building its object.
 */
package io.foxtrot.android.sdk.route.di;

public class SdkModule {}
