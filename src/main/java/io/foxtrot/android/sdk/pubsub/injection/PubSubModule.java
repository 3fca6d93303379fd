/*
 * Empty module whose instance the factories in this package only null-check.
 */
package io.foxtrot.android.sdk.pubsub.injection;

public class PubSubModule {}
