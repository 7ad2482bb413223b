/*
 * Contract for a component that can be asked to display ads.
 */
package com.cyvelix.musicdownload.utils;

public interface AdsContainerFragment {
    void showAds();
}
