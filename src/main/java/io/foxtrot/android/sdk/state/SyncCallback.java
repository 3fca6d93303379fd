/*
 * Element type of OperationSyncManager's callback set; it declares no members.
 */
package io.foxtrot.android.sdk.state;

public abstract class SyncCallback {
}
