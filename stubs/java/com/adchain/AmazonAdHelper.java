/* Stand-in (stubs/): plain replacement of the maker's ad-chain library, which no registry serves. No ad ever shows. */
package com.adchain;

import android.app.Activity;
import android.widget.LinearLayout;

import com.adchain.config.RemoteConfigHelper;
import com.amazon.device.ads.AdLayout;

public class AmazonAdHelper {
    /** The banner, which reports no fill, or null while its flag is off. */
    public static AdLayout checkAndLoadBanner(Activity activity, LinearLayout container, String showKey, String unitId) {
        return RemoteConfigHelper.isAdShowable(showKey) ? new AdLayout(activity) : null;
    }
}
