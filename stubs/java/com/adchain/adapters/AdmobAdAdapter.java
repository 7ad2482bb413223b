/* Stand-in (stubs/): plain replacement of the maker's ad-chain library, which no registry serves. No ad ever shows. */
package com.adchain.adapters;

import com.adchain.AdAdapter;
import com.adchain.config.RemoteConfigHelper;

public class AdmobAdAdapter {
    public static AdAdapter configureAndCreate(String showKey, String idKey) {
        return AdAdapter.checkAndCreate("admob", showKey, RemoteConfigHelper.getConfigs().getString(idKey));
    }
}
