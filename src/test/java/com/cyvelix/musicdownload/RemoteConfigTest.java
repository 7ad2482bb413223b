/*
 * Checks how RCUtils reads values through RemoteConfigHelper. Before the fetch, the defaults
 * apply. Once the fetch succeeds, its values are activated, and the checks run after idle. Without
 * a config URL, the defaults stay. Also checked are the Jamendo key taken from extraApiKeys and
 * the 0 and 100 bounds of the main interstitial probability.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adchain.config.RemoteConfigHelper;
import com.cyvelix.musicdownload.model.RCUtils;

import org.junit.Test;

import java.util.Arrays;

public class RemoteConfigTest extends AppTest {

    @Test
    public void theDefaultsHoldUntilFetchedValuesAreActivated() {
        RemoteConfigHelper.init(RCUtils.getDefaults(), false);
        // Read before idle, the values are still the defaults (5, false). After idle they are the
        // fetched ones (4, true).
        assertEquals(5, RCUtils.getNative_density());
        assertFalse(RemoteConfigHelper.getConfigs().getBoolean(RCUtils.SHOW_DOWNLOAD_BUTTON));
        idle();
        assertEquals(4, RCUtils.getNative_density());
        assertTrue(RemoteConfigHelper.getConfigs().getBoolean(RCUtils.SHOW_DOWNLOAD_BUTTON));
        assertEquals(100, RCUtils.mainInterstitialProb());
        RCUtils.refreshApiKey();
        assertEquals("stubclient01", Consts.API_KEY_JAMENDO);
    }

    @Test
    public void offlineTheDefaultsStay() {
        // With no remoteconfig.url the fetch brings no values, so the defaults still hold after
        // idle.
        System.clearProperty("remoteconfig.url");
        RemoteConfigHelper.init(RCUtils.getDefaults(), false);
        idle();
        assertEquals(5, RCUtils.getNative_density());
        assertFalse(RemoteConfigHelper.getConfigs().getBoolean(RCUtils.SHOW_DOWNLOAD_BUTTON));
    }

    @Test
    public void theApiKeyIsOneTrimmedKeyAndIsKeptOnceSet() throws Exception {
        // "a; b ;c" is split on semicolons and trimmed, and exactly one of a, b or c becomes the
        // key. A key that is already set is not replaced.
        useConfig("extraApiKeys", "a; b ;c");
        RemoteConfigHelper.init(RCUtils.getDefaults(), false);
        idle();
        RCUtils.refreshApiKey();
        assertTrue(Arrays.asList("a", "b", "c").contains(Consts.API_KEY_JAMENDO));
        Consts.API_KEY_JAMENDO = "kept";
        RCUtils.refreshApiKey();
        assertEquals("kept", Consts.API_KEY_JAMENDO);
    }

    @Test
    public void theMainInterstitialNeverShowsAtZeroAndAlwaysAtOneHundred() throws Exception {
        useConfig("config_main_interstitial_probability", 0);
        RemoteConfigHelper.init(RCUtils.getDefaults(), false);
        idle();
        // The check is random, so it runs 200 times: at 0 it must never pass, and at 100 it must
        // always pass.
        for (int i = 0; i < 200; i++) assertFalse(RCUtils.isMainInterstitialShowable());
        useConfig("config_main_interstitial_probability", 100);
        RemoteConfigHelper.init(RCUtils.getDefaults(), false);
        idle();
        for (int i = 0; i < 200; i++) assertTrue(RCUtils.isMainInterstitialShowable());
    }
}
