/* Stand-in (stubs/): plain replacement of the maker's ad-chain library, which no registry serves. No ad ever shows. */
package com.adchain;

public class DummyAdAdapter {
    public static AdAdapter create() {
        return new AdAdapter("dummy");
    }
}
