/* Stand-in (stubs/): plain replacement of part of the AdMob SDK (play-services-ads), which no registry serves here. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
