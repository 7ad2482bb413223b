/* Stand-in (stubs/): plain replacement of the maker's ad-chain library, which no registry serves. No ad ever shows. */
package com.adchain.adapters;

import com.adchain.AdAdapter;

public class AmazonAdAdapter {
    public static AdAdapter checkAndCreate(String showKey, String unitId) {
        return AdAdapter.checkAndCreate("amazon", showKey, unitId);
    }
}
