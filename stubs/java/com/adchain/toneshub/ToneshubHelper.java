/* Stand-in (stubs/): the maker's Toneshub helper, which no registry serves. It shows the button by its config flag
   and opens the Toneshub store link. */
package com.adchain.toneshub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.adchain.config.RemoteConfigHelper;

public class ToneshubHelper {
    public static final String LINK = "https://play.google.com/store/apps/details?id=";

    public static void checkAndBindToneshubButton(final Activity activity, final String id, Button button, String configKey) {
        button.setVisibility(RemoteConfigHelper.getConfigs().getBoolean(configKey) ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(activity, id);
            }
        });
    }

    public static void openLink(Context context, String id) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + id)));
    }
}
