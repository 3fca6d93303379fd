/*
 * Class with no members; CalibratedClock receives an instance in its constructor.
 */
package io.foxtrot.android.sdk.data_source.clock;

public class ClockSource {
}
