/* Stand-in (stubs/): plain replacement of AppLovin's ad SDK banner, which no registry serves. It never shows an ad. */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

public class AppLovinAdView {
    public AppLovinAdView(Context context) {
        Log.i("AppLovinAdView", "no fill");
    }

    public void destroy() {
    }
}
