/* Stand-in (stubs/): plain replacement of the maker's ad-chain library, which no registry serves. No ad ever shows. */
package com.adchain;

import android.app.Activity;
import android.widget.LinearLayout;

import com.adchain.config.RemoteConfigHelper;
import com.applovin.adview.AppLovinAdView;

public class AppLovinAdHelper {
    /** The banner, which reports no fill, or null while its flag is off. */
    public static AppLovinAdView checkAndLoadBanner(Activity activity, LinearLayout container, String showKey) {
        return RemoteConfigHelper.isAdShowable(showKey) ? new AppLovinAdView(activity) : null;
    }
}
