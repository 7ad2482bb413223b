/* Stand-in (stubs/): plain replacement of the maker's ad-chain library, which no registry serves. No ad ever shows. */
package com.adchain;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.adchain.config.RemoteConfigHelper;

public class AdmobAdHelper {
    /** The banner's load reports no fill, so the container stays empty. */
    public static void configureAndLoadBanner(Activity activity, LinearLayout container, String showKey, String idKey) {
        if (RemoteConfigHelper.isAdShowable(showKey))
            Log.i("AdChain", "no fill: admob banner " + RemoteConfigHelper.getConfigs().getString(idKey));
    }
}
