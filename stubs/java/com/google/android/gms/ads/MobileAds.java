/* Stand-in (stubs/): plain replacement of part of the AdMob SDK (play-services-ads), which no registry serves here. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
