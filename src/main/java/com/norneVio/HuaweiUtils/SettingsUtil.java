/*
 * Keeps the privacy-consent flag in a private SharedPreferences file and reads boolean flags from
 * the app's manifest meta-data.
 */
package com.norneVio.HuaweiUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The module's saved settings (the user's privacy consent) and the app's manifest flags.
 */
public class SettingsUtil {
    private static final String PREFS_NAME = "huawei_ad_settings";
    private static final String KEY_AGREE_PROTOCOL = "agree_protocol";
    private final SharedPreferences prefs;

    private SettingsUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates a new wrapper on each call; every instance reads the same preferences file through
     * the application context, so they all see one value.
     */
    public static SettingsUtil getInstance(Context context) {
        return new SettingsUtil(context);
    }

    public boolean isAgreeProtocol() {
        return prefs.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void setAgreeProtocol(boolean agree) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        prefs.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).apply();
    }

    /**
     * Returns false when the key is missing, when the app has no meta-data, or when the package
     * lookup fails.
     */
    public static boolean getMetaDataBooleanFromAppication(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(key, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
