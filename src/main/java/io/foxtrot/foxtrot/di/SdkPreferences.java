/*
 * Persists login state and the last org and dc selection in two SharedPreferences files. The
 * default file holds LAST_ORG, LAST_DC and a combined LAST_ORG_DC value.
 * FOXTROT_SDK_CONTROLLER_PREFS holds the login token, the driver id and name, and the terms flag.
 * Getters fall back to string resources or to absent values, and clearSession clears the
 * controller file's session keys.
 */
package io.foxtrot.foxtrot.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.base.Optional;

import io.foxtrot.common.core.models.Driver;

public class SdkPreferences {
    private final Context context;

    public SdkPreferences(Context context) {
        this.context = context;
    }

    private SharedPreferences getControllerPrefs() {
        return this.context.getSharedPreferences("FOXTROT_SDK_CONTROLLER_PREFS", 0);
    }

    /**
     * Prefers LAST_DC. Otherwise it takes the part after the first hyphen of LAST_ORG_DC; for
     * example, "alpha-west-2" gives "west-2" because the split is limited to two parts. With no
     * hyphen, the dc resource is used. If LAST_ORG_DC is also missing, the dc resource itself goes
     * through the same split.
     */
    public String getLastDc() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        String string = defaultSharedPreferences.getString("LAST_ORG_DC", this.context.getString(io.foxtrot.foxtrot.R.string.dc));
        return defaultSharedPreferences.getString("LAST_DC", !com.google.common.base.Strings.isNullOrEmpty(string) && string.contains("-") ? string.split("-", 2)[1] : this.context.getString(io.foxtrot.foxtrot.R.string.dc));
    }

    /**
     * Mirrors getLastDc but takes the part before the first hyphen, so "alpha-west-2" gives
     * "alpha". With no hyphen or no stored value, it falls back to the organization resource.
     */
    public String getLastOrg() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        String string = defaultSharedPreferences.getString("LAST_ORG_DC", this.context.getString(io.foxtrot.foxtrot.R.string.organization));
        return defaultSharedPreferences.getString("LAST_ORG", !com.google.common.base.Strings.isNullOrEmpty(string) && string.contains("-") ? string.split("-", 2)[0] : this.context.getString(io.foxtrot.foxtrot.R.string.organization));
    }

    public Optional<String> getSavedLoginToken() {
        return Optional.fromNullable(getControllerPrefs().getString("SAVED_LOGIN_TOKEN", null));
    }

    /**
     * Returns absent when no driver id is saved. A missing name becomes an empty string.
     */
    public Optional<Driver> getSavedDriver() {
        SharedPreferences controllerPrefs = getControllerPrefs();
        String string = controllerPrefs.getString("SAVED_DRIVER_ID_KEY", null);
        String string2 = controllerPrefs.getString("SAVED_DRIVER_NAME_KEY", "");
        if (string == null) {
            return Optional.absent();
        }
        return Optional.of(Driver.builder().setName(string2).setId(string).build());
    }

    public boolean hasAcceptedTerms() {
        return getControllerPrefs().getBoolean("HAS_ACCEPTED_TERMS", false);
    }

    /**
     * True if either the explicit dc key or the combined key has ever been written.
     */
    public boolean hasLastSelection() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        return defaultSharedPreferences.contains("LAST_DC") || defaultSharedPreferences.contains("LAST_ORG_DC");
    }

    /**
     * Requires both the driver id and the token, so a token saved without a driver doesn't count.
     */
    public boolean hasSavedLogin() {
        return getControllerPrefs().contains("SAVED_DRIVER_ID_KEY") && getControllerPrefs().contains("SAVED_LOGIN_TOKEN");
    }

    /**
     * The terms flag is set to false rather than removed, so hasAcceptedTerms reads false either
     * way. The driver and token removals use commit(), which writes synchronously before
     * returning.
     */
    public void clearSession() {
        getControllerPrefs().edit().putBoolean("HAS_ACCEPTED_TERMS", false).apply();
        this.context.getSharedPreferences("FOXTROT_SDK_CONTROLLER_PREFS", 0).edit().remove("SAVED_DRIVER_ID_KEY").remove("SAVED_DRIVER_NAME_KEY").commit();
        this.context.getSharedPreferences("FOXTROT_SDK_CONTROLLER_PREFS", 0).edit().remove("SAVED_LOGIN_TOKEN").commit();
    }

    public void saveDriver(Driver driver) {
        getControllerPrefs().edit().putString("SAVED_DRIVER_ID_KEY", driver.getId()).putString("SAVED_DRIVER_NAME_KEY", driver.getName()).apply();
    }

    public void setLastDc(String str) {
        // Writes only LAST_DC and leaves LAST_ORG_DC in place. getLastDc reads LAST_DC first, so
        // the new value wins.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("LAST_DC", str).apply();
    }

    public void setLastOrg(String str) {
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("LAST_ORG", str).apply();
    }

    public void saveLoginToken(String str) {
        getControllerPrefs().edit().putString("SAVED_LOGIN_TOKEN", str).apply();
    }

    public void setAcceptedTerms(boolean z) {
        getControllerPrefs().edit().putBoolean("HAS_ACCEPTED_TERMS", z).apply();
    }
}
