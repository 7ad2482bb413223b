/* Stand-in (stubs/): plain replacement of Crashlytics, which no registry serves; it writes what it is given to the log. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
