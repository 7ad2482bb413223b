/*
 * Runs on launch: it loads remote-config defaults, turns ads on, and chains Admob, Ogury, Flurry
 * and Amazon interstitials in that order. Each ad is gated by its own config flag and shown from
 * the button, and SplashScreen2Activity starts once the ads finish. It then raises the stored
 * launch count and sends a broadcast with the NOTIFIER action.
 */
package com.cyvelix.musicdownload.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.adchain.AdChainBuilder;
import com.adchain.adapters.AdmobAdAdapter;
import com.adchain.adapters.AmazonAdAdapter;
import com.adchain.adapters.FlurryAdAdapter;
import com.adchain.adapters.OguryAdAdapter;
import com.adchain.config.RemoteConfigHelper;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.ads.Prefs;
import com.cyvelix.musicdownload.model.RCUtils;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Runs before the chain is built, since each adapter below is created from config keys.
        RemoteConfigHelper.init(RCUtils.getDefaults(),false);
        RemoteConfigHelper.setAdsEnabled(true);

        /*
        Waterfall
         */
        new AdChainBuilder(this)
                .showOnClick(R.id.button)
                .add(AdmobAdAdapter.configureAndCreate("config_show_admob_interstitial_1", "config_id_admob_interstitial_1"))
                .add(OguryAdAdapter.checkAndCreate("config_show_ogury_interstitial_1", getString(R.string.ogury_ad_unit_id_1)))
                .add(FlurryAdAdapter.checkAndCreate("config_show_flurry_interstitial_1", getString(R.string.flurry_1)))
                .add(AmazonAdAdapter.checkAndCreate("config_show_amazon_interstitial_1", getString(R.string.amazon_1)))
                .startActivityAfterAdsFinished(SplashScreen2Activity.class).build();

        // Runs on every onCreate, so a recreated activity counts as another launch.
        Prefs.with(this).increaseLaunchTimes();
        Intent intent = new Intent("com.cyvelix.musicdownload.NOTIFIER");
        sendBroadcast(intent);
    }
}
