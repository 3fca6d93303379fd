/*
 * Declares an activity that only inherits BaseActivity's tracking, screen and orientation setup.
 */
package io.foxtrot.foxtrot.activities;

public class QueueActivity extends BaseActivity {
}
