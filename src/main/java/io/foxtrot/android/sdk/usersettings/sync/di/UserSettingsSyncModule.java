/*
 * An empty module class; the sync factories only null-check an instance of it.
 */
package io.foxtrot.android.sdk.usersettings.sync.di;

public class UserSettingsSyncModule {
}
