/* Stand-in (stubs/): plain replacement of the maker's ad-chain library, which no registry serves. No ad ever shows. */
package com.adchain;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/** Tries its adapters in order; when none shows an ad, the chain is over and the next activity, if any, starts. */
public class AdChain {
    private final Activity activity;
    private final List<AdAdapter> adapters;
    private final Class<?> nextActivity;

    AdChain(Activity activity, List<AdAdapter> adapters, Class<?> nextActivity) {
        this.activity = activity;
        this.adapters = adapters;
        this.nextActivity = nextActivity;
    }

    public void showAds() {
        for (AdAdapter adapter : adapters) {
            if (adapter.show()) return;
        }
        if (nextActivity != null) {
            activity.startActivity(new Intent(activity, nextActivity));
            activity.finish();
        }
    }
}
