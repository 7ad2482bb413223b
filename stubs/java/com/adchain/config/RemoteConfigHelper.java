/* Stand-in (stubs/): the maker's ad-chain library's config helper, which no registry serves. It hands on to the
   FirebaseRemoteConfig stand-in. */
package com.adchain.config;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

public class RemoteConfigHelper {
    private static boolean adsEnabled = true;

    /** Sets the defaults and fetches; fetched values are activated once the fetch succeeds. */
    public static void init(Map<String, Object> defaults, boolean devMode) {
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaults(defaults);
        config.fetch(devMode ? 0 : 3600).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                config.activateFetched();
            }
        });
    }

    public static FirebaseRemoteConfig getConfigs() {
        return FirebaseRemoteConfig.getInstance();
    }

    public static void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    /** Ads are on and the config flag showKey is on. */
    public static boolean isAdShowable(String showKey) {
        return adsEnabled && getConfigs().getBoolean(showKey);
    }
}
