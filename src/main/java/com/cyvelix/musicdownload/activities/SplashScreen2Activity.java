/*
 * Shows the second splash layout and builds an ad chain tied to its button. The chain is
 * configured with four interstitial adapters, each gated by config flag names, and with
 * MainActivity as the screen to start after the ads. The built chain is not kept in a field; it is
 * given this activity through the builder.
 */
package com.cyvelix.musicdownload.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.adchain.AdChainBuilder;
import com.adchain.adapters.AdmobAdAdapter;
import com.adchain.adapters.AmazonAdAdapter;
import com.adchain.adapters.FlurryAdAdapter;
import com.adchain.adapters.OguryAdAdapter;
import com.cyvelix.musicdownload.R;

public class SplashScreen2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen_2);
        // Adapters are added in this order, with test ads turned off.
        new AdChainBuilder(this).showOnClick(R.id.button).testAds(false)
                .add(AdmobAdAdapter.configureAndCreate("config_show_admob_interstitial_2", "config_id_admob_interstitial_2"))
                .add(OguryAdAdapter.checkAndCreate("config_show_ogury_interstitial_2", getString(R.string.ogury_ad_unit_id_2)))
                .add(AmazonAdAdapter.checkAndCreate("config_show_amazon_interstitial_2", getString(R.string.amazon_2)))
                .add(FlurryAdAdapter.checkAndCreate("config_show_flurry_interstitial_2", getString(R.string.flurry_2)))
                .startActivityAfterAdsFinished(MainActivity.class)
                .build();
    }

}
