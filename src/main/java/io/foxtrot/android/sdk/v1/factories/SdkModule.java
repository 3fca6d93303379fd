/*
 * Empty module; factories only require an instance to be non-null.
 */
package io.foxtrot.android.sdk.v1.factories;

public class SdkModule {
}
