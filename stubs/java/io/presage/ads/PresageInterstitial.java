/* Stand-in (stubs/): plain replacement of the Presage (Ogury) interstitial, which no registry serves. It never has
   an ad to serve. */
package io.presage.ads;

import android.content.Context;
import android.util.Log;

public class PresageInterstitial {
    private final String adUnitId;

    public PresageInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void adToServe() {
        Log.i("Presage", "no ad to serve: " + adUnitId);
    }
}
