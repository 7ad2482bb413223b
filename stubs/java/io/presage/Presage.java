/* Stand-in (stubs/): plain replacement of the Presage (Ogury) ad SDK, which no registry serves. */
package io.presage;

import android.content.Context;
import android.util.Log;

public class Presage {
    private static final Presage instance = new Presage();

    public static Presage getInstance() {
        return instance;
    }

    public void setContext(Context context) {
    }

    public void start() {
        Log.i("Presage", "started");
    }
}
