/*
 * Empty marker type; ExecutorFactory only checks that an instance is non-null.
 */
package io.foxtrot.android.sdk;

public class SchedulerHolder {
}
