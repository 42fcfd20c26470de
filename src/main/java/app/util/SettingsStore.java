package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the launcher's settings from the default SharedPreferences.
 */
public class SettingsStore {

    public final SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when the key is unset.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public AppSortOrder getSortOrder() {
        // When unset, this gives LABEL. A stored name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        return AppSortOrder.valueOf(preferences.getString("sort_order", AppSortOrder.LABEL.name()));
    }
}
