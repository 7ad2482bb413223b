/* Stand-in (stubs/): plain replacement of the maker's ad-chain library, which no registry serves. No ad ever shows. */
package com.adchain;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdChainBuilder {
    private final Activity activity;
    private final List<AdAdapter> adapters = new ArrayList<>();
    private int showOnClickId;
    private Class<?> nextActivity;

    public AdChainBuilder(Activity activity) {
        this.activity = activity;
    }

    /** A click on this view shows the chain. */
    public AdChainBuilder showOnClick(int viewId) {
        showOnClickId = viewId;
        return this;
    }

    public AdChainBuilder withStepByStep(boolean stepByStep) {
        return this;
    }

    public AdChainBuilder testAds(boolean testAds) {
        return this;
    }

    /** A null adapter (its flag is off) is left out. */
    public AdChainBuilder add(AdAdapter adapter) {
        if (adapter != null) adapters.add(adapter);
        return this;
    }

    public AdChainBuilder startActivityAfterAdsFinished(Class<?> activityClass) {
        nextActivity = activityClass;
        return this;
    }

    public AdChain build() {
        final AdChain chain = new AdChain(activity, adapters, nextActivity);
        if (showOnClickId != 0) {
            activity.findViewById(showOnClickId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chain.showAds();
                }
            });
        }
        return chain;
    }
}
