/*
 * Wraps a single private SharedPreferences file that holds the launch count, install and
 * last-launch timestamps, the selected tab and the locale settings. with() returns one
 * process-wide instance built on the application context, while the public constructor creates
 * separate wrappers over the same file. Every write uses apply(), which updates the in-memory
 * values at once and writes to disk in the background.
 */
package com.cyvelix.musicdownload.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class Prefs {
    private final static String PREF_FILE_NAME = "pref_file";
    private final static String PREF_KEY_LAUNCH_TIMES = "launch_times";
    private final static String PREF_KEY_INSTALL_DATE = "install_date";
    private final static String PREF_KEY_LAST_LAUNCH_DATE = "last_launch_date";
    private static final String SELECTED_TAB = "SelectedTab";
    /**
     * Created by the first with() call; later calls ignore the Context they pass.
     */
    private static Prefs instance;
    private final SharedPreferences sharedPreferences;
    private String DEFAULT_LOCALE = "default_locale";
    private String LOCALE_LIST= "locale_list";
    private String LOCALE_LIST_DEF= "locale_list_def";

    public Prefs(Context context) {
        // Using the application context means the wrapper never holds on to an Activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    /**
     * Resets only the install date and launch count; the last launch date, tab and locales remain,
     * and isFirstLaunch returns true again.
     */
    public void clearSharedPreferences() {
        sharedPreferences
                .edit()
                .remove(PREF_KEY_INSTALL_DATE)
                .remove(PREF_KEY_LAUNCH_TIMES)
                .apply();
    }

    /**
     * Stored as epoch milliseconds.
     */
    public void setInstallDate() {
        sharedPreferences
                .edit()
                .putLong(PREF_KEY_INSTALL_DATE, (new Date()).getTime())
                .apply();
    }

    public long getInstallDate() {
        return sharedPreferences.getLong(PREF_KEY_INSTALL_DATE, 0);
    }

    public long getLastLaunchDate() {
        return sharedPreferences.getLong(PREF_KEY_LAST_LAUNCH_DATE, 0);
    }

    /**
     * Reads the count, then stores count plus one and stamps the last launch time in a single
     * edit, for example 4 becomes 5.
     */
    public void increaseLaunchTimes() {
        int launchTimes = getLaunchTimes();
        sharedPreferences
                .edit()
                .putInt(PREF_KEY_LAUNCH_TIMES, ++launchTimes)
                .putLong(PREF_KEY_LAST_LAUNCH_DATE, (new Date()).getTime())
                .apply();
    }

    public int getLaunchTimes() {
        return sharedPreferences.getInt(PREF_KEY_LAUNCH_TIMES, 0);
    }

    /**
     * A first launch means no install date is stored (the default of 0), so this stays true until
     * setInstallDate runs, whatever the launch count is.
     */
    public boolean isFirstLaunch() {
        return sharedPreferences.getLong(PREF_KEY_INSTALL_DATE, 0) == 0L;
    }

    public void setSelectedTab(int selectedTabPosition) {
        sharedPreferences
                .edit()
                .putInt(SELECTED_TAB, selectedTabPosition)
                .apply();
    }

    public int getSelectedTab(){
        return sharedPreferences
                .getInt(SELECTED_TAB, 0);
    }

    public void setDefaultLocale(String lang) {
        sharedPreferences.edit().putString(DEFAULT_LOCALE, lang).apply();
    }

    public String getDefaultLocale() {
        return sharedPreferences.getString(DEFAULT_LOCALE, "en");
    }

    /**
     * Stores two semicolon-separated strings that the getters below split; the defaults pair
     * English with en by position.
     */
    public void setLocaleList(String name, String def) {
        sharedPreferences.edit().putString(LOCALE_LIST, name).putString(LOCALE_LIST_DEF, def).apply();
    }

    /**
     * split drops trailing empty strings, so the default "English;" yields exactly one element.
     */
    public String[] getLocaleList() {
        return sharedPreferences.getString(LOCALE_LIST, "English;").split(";");
    }
    public String[] getLocaleListDef() {
        return sharedPreferences.getString(LOCALE_LIST_DEF, "en;").split(";");
    }
}
