/* Stand-in (stubs/): plain replacement of part of the AdMob SDK (play-services-ads), which no registry serves here. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
