/*
 * Reports whether the device currently has network connectivity; NetworkMonitorReceiver implements
 * it.
 */
package io.foxtrot.android.sdk.state;

public interface NetworkMonitor {
    boolean isConnected();
}
