/* Stand-in (stubs/): plain replacement of the maker's ad-chain library, which no registry serves. No ad ever shows. */
package com.adchain;

import android.util.Log;

import com.adchain.config.RemoteConfigHelper;

/** One ad network's interstitial in a chain. The stand-in never has an ad to show: its load reports no fill. */
public class AdAdapter {
    private final String name;

    public AdAdapter(String name) {
        this.name = name;
    }

    /** The adapter, or null while ads are off or the config flag showKey is off. */
    public static AdAdapter checkAndCreate(String network, String showKey, String unitId) {
        return RemoteConfigHelper.isAdShowable(showKey) ? new AdAdapter(network + " " + unitId) : null;
    }

    /** False: no fill, so the chain goes on. */
    public boolean show() {
        Log.i("AdChain", "no fill: " + name);
        return false;
    }
}
