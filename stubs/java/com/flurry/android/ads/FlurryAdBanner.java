/* Stand-in (stubs/): plain replacement of Flurry's ad SDK banner, which no registry serves. It never shows an ad. */
package com.flurry.android.ads;

import android.content.Context;
import android.util.Log;

public class FlurryAdBanner {
    public FlurryAdBanner(Context context) {
        Log.i("FlurryAdBanner", "no fill");
    }

    public void destroy() {
    }
}
