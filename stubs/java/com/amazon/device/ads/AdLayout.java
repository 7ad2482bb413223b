/* Stand-in (stubs/): plain replacement of Amazon's ad SDK banner, which no registry serves. It never shows an ad. */
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

public class AdLayout {
    public AdLayout(Context context) {
        Log.i("AdLayout", "no fill");
    }

    public void destroy() {
    }
}
