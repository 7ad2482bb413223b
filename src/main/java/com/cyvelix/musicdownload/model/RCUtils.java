/*
 * Holds the remote config key names the app reads, the in-app default for every key, and a few
 * helpers that read values back through RemoteConfigHelper.getConfigs(). getDefaults builds the
 * default map, and MissYouService hands it to FirebaseRemoteConfig.setDefaults before each fetch.
 * refreshApiKey fills Consts.API_KEY_JAMENDO from a ';'-separated config value.
 * isMainInterstitialShowable turns a stored percentage into a random yes or no.
 */
package com.cyvelix.musicdownload.model;

import android.support.annotation.NonNull;

import com.adchain.config.RemoteConfigHelper;
import com.cyvelix.musicdownload.Consts;

import java.util.HashMap;
import java.util.Random;

public class RCUtils {

    /**
     * Show flags come in three slots (1, 2 and main) with one key per network; each gets a Boolean
     * default in getDefaults.
     */
    public static final String CONFIG_SHOW_ADMOB_INTERSTITIAL_1 = "config_show_admob_interstitial_1";
    public static final String CONFIG_SHOW_AMAZON_INTERSTITIAL_1 = "config_show_amazon_interstitial_1";
    public static final String CONFIG_SHOW_FLURRY_INTERSTITIAL_1 = "config_show_flurry_interstitial_1";
    public static final String CONFIG_SHOW_OGURY_INTERSTITIAL_1 = "config_show_ogury_interstitial_1";

    public static final String CONFIG_SHOW_ADMOB_INTERSTITIAL_2 = "config_show_admob_interstitial_2";
    public static final String CONFIG_SHOW_AMAZON_INTERSTITIAL_2 = "config_show_amazon_interstitial_2";
    public static final String CONFIG_SHOW_FLURRY_INTERSTITIAL_2 = "config_show_flurry_interstitial_2";
    public static final String CONFIG_SHOW_OGURY_INTERSTITIAL_2 = "config_show_ogury_interstitial_2";

    public static final String CONFIG_SHOW_OGURY_INTERSTITIAL_MAIN = "config_show_ogury_interstitial_main";
    public static final String CONFIG_SHOW_AMAZON_INTERSTITIAL_MAIN = "config_show_amazon_interstitial_main";
    public static final String CONFIG_SHOW_ADMOB_INTERSTITIAL_MAIN = "config_show_admob_interstitial_main";
    public static final String CONFIG_SHOW_FLURRY_INTERSTITIAL_MAIN = "config_show_flurry_interstitial_main";
    /**
     * Read with getLong and compared against a number from 0 to 99 in isMainInterstitialShowable,
     * so it works as a percentage.
     */
    public static final String CONFIG_MAIN_INTERSTITIAL_PROBABILITY = "config_main_interstitial_probability";

    public static final String CONFIG_SHOW_NATIVE = "config_show_native";
    public static final String CONFIG_SHOW_TONESHUB = "config_show_toneshub";
    /**
     * Read with getLong by getNative_density; its default in getDefaults is 5.
     */
    public static final String CONFIG_NATIVE_DENSITY = "config_native_density";

    public static final String CONFIG_SHOW_ADMOB_BANNER = "config_show_admob_banner";
    public static final String CONFIG_SHOW_AMAZON_BANNER = "config_show_amazon_banner";
    public static final String CONFIG_SHOW_FLURRY_BANNER = "config_show_flurry_banner";
    public static final String CONFIG_SHOW_APPLOVIN_BANNER = "config_show_applovin_banner";

    public static final String CONFIG_ID_ADMOB_INTERSTITIAL_1 = "config_id_admob_interstitial_1";
    public static final String CONFIG_ID_ADMOB_INTERSTITIAL_2 = "config_id_admob_interstitial_2";
    public static final String CONFIG_ID_ADMOB_INTERSTITIAL_M = "config_id_admob_interstitial_m";
    public static final String CONFIG_ID_ADMOB_BANNER = "config_id_admob_banner";
    public static final String CONFIG_ID_ADMOB_NATIVE = "config_id_admob_native";

    public static final String USERAD_CLOSE_IMAGE = "userad_close_image";
    public static final String USERAD_ENABLE = "userad_enable";
    public static final String USERAD_IMAGE_ENABLED = "userad_image_enabled";
    public static final String USERAD_MAIN_IMAGE = "userad_main_image";
    public static final String USERAD_MESSAGE = "userad_message";
    public static final String USERAD_NO = "userad_no";
    public static final String USERAD_TITLE = "userad_title";
    public static final String USERAD_URL = "userad_url";
    public static final String USERAD_YES = "userad_yes";

    /**
     * Read by MissYouService.calculateNextAlarm to fill a Notific and to decide between the
     * day-based alarm and the 8-hour retry.
     */
    public static final String NOTIF_ENABLE = "notif_enable";
    public static final String NOTIF_DAYS = "notif_days";
    public static final String NOTIF_TITLE = "notif_title";
    public static final String NOTIF_TICKER = "notif_ticker";
    public static final String NOTIF_CONTENT = "notif_content";

    /**
     * The value holds one or more keys separated by ';', which refreshApiKey splits and picks
     * from.
     */
    public static final String EXTRA_API_KEYS = "extraApiKeys";
    public static final String SHOW_DOWNLOAD_BUTTON = "show_download_button";

    private static final String TAG = "RCUtils";

    @NonNull
    public static HashMap<String, Object> getDefaults() {

        // A new map is built on each call. Integer defaults such as 100, 5 and 1 are boxed as
        // Integer but are read back with getLong.
        HashMap<String, Object> result = new HashMap<>();

        result.put(CONFIG_SHOW_ADMOB_INTERSTITIAL_1, true);
        result.put(CONFIG_SHOW_AMAZON_INTERSTITIAL_1, true);
        result.put(CONFIG_SHOW_FLURRY_INTERSTITIAL_1, true);
        result.put(CONFIG_SHOW_OGURY_INTERSTITIAL_1, true);

        result.put(CONFIG_SHOW_ADMOB_INTERSTITIAL_2, true);
        result.put(CONFIG_SHOW_AMAZON_INTERSTITIAL_2, true);
        result.put(CONFIG_SHOW_FLURRY_INTERSTITIAL_2, true);
        result.put(CONFIG_SHOW_OGURY_INTERSTITIAL_2, true);

        result.put(CONFIG_SHOW_OGURY_INTERSTITIAL_MAIN, true);
        result.put(CONFIG_SHOW_AMAZON_INTERSTITIAL_MAIN, true);
        result.put(CONFIG_SHOW_ADMOB_INTERSTITIAL_MAIN, true);
        result.put(CONFIG_SHOW_FLURRY_INTERSTITIAL_MAIN, true);
        // 100 makes isMainInterstitialShowable return true on every call, because nextInt(100)
        // never reaches 100; 0 would make it always false.
        result.put(CONFIG_MAIN_INTERSTITIAL_PROBABILITY, 100);

        result.put(CONFIG_SHOW_NATIVE, true);
        result.put(CONFIG_SHOW_TONESHUB, true);
        result.put(CONFIG_NATIVE_DENSITY, 5);

        // Of the four banner flags, only the last one defaults to true.
        result.put(CONFIG_SHOW_ADMOB_BANNER, false);
        result.put(CONFIG_SHOW_AMAZON_BANNER, false);
        result.put(CONFIG_SHOW_FLURRY_BANNER, false);
        result.put(CONFIG_SHOW_APPLOVIN_BANNER, true);

        result.put(CONFIG_ID_ADMOB_INTERSTITIAL_1, "YOUR_ADMOB_INTERSTITIAL_1_UNIT_ID");
        result.put(CONFIG_ID_ADMOB_INTERSTITIAL_2, "YOUR_ADMOB_INTERSTITIAL_2_UNIT_ID");
        result.put(CONFIG_ID_ADMOB_INTERSTITIAL_M, "YOUR_ADMOB_INTERSTITIAL_MAIN_UNIT_ID");
        result.put(CONFIG_ID_ADMOB_BANNER, "YOUR_ADMOB_BANNER_UNIT_ID");
        result.put(CONFIG_ID_ADMOB_NATIVE, "YOUR_ADMOB_NATIVE_UNIT_ID");

        result.put(USERAD_CLOSE_IMAGE, "");
        result.put(USERAD_ENABLE, false);
        result.put(USERAD_IMAGE_ENABLED, false);
        result.put(USERAD_MAIN_IMAGE, "");
        result.put(USERAD_MESSAGE, "");
        result.put(USERAD_NO, "");
        result.put(USERAD_TITLE, "");
        result.put(USERAD_URL, "");
        result.put(USERAD_YES, "");

        result.put(NOTIF_ENABLE, false);
        // With notifications enabled, 1 gives an alarm one day (86,400,000 ms) after the last
        // launch in MissYouService.
        result.put(NOTIF_DAYS, 1);
        result.put(NOTIF_TITLE, "");
        result.put(NOTIF_TICKER, "");
        result.put(NOTIF_CONTENT, "");

        // The default is whatever Consts.API_KEY_JAMENDO holds at the moment getDefaults runs, not
        // a fixed string.
        result.put(EXTRA_API_KEYS, Consts.API_KEY_JAMENDO);
        result.put(SHOW_DOWNLOAD_BUTTON, false);

        return result;
    }

    public static void refreshApiKey() {
        // Runs only while the key is still the empty string, so once a key is chosen, later calls
        // keep it.
        if ("".equals(Consts.API_KEY_JAMENDO)) {
            String keysArray = RemoteConfigHelper.getConfigs().getString(EXTRA_API_KEYS);
            // For example, "a; b;c" splits into three entries and the chosen one is trimmed. A
            // trailing ';' adds no entry, because split drops trailing empty strings.
            String[] keys = keysArray.split(";");
            // Math.random() is in [0,1), so with 3 keys the product is below 3 and the cast gives
            // 0, 1 or 2, never out of range.
            int random = (int) (Math.random() * keys.length);
            Consts.API_KEY_JAMENDO = keys[random].trim();
        }
    }

    public static boolean isMainInterstitialShowable() {
        // Gives 0 to 99. With a probability of 30, values 0 to 29 pass, about 30% of calls. Values
        // above 100 act as 100, and zero or negative values never pass.
        int random = new Random().nextInt(100);
        long prob = mainInterstitialProb();
        return random < prob;
    }

    public static long mainInterstitialProb() {
        return RemoteConfigHelper.getConfigs().getLong(CONFIG_MAIN_INTERSTITIAL_PROBABILITY);
    }

    public static long getNative_density() {
        return RemoteConfigHelper.getConfigs().getLong(CONFIG_NATIVE_DENSITY);
    }
}
