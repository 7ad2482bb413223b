/*
 * The in-house ad is driven by remote config. It is either a text dialog whose positive button
 * opens the configured link, or an image popup whose image opens the link and whose negative view
 * dismisses it.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cyvelix.musicdownload.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HouseAdTest extends AppTest {
    private static final String URL = "https://example.org/our-other-app";

    @Test
    public void theTextDialogOpensTheLinkOnYes() throws Exception {
        // Every text of the dialog comes from config, so the positive button label is checked
        // against the value set here.
        useConfig("userad_enable", true, "userad_title", "Our new app", "userad_message", "Try it", "userad_yes", "Open", "userad_no", "Later", "userad_url", URL);
        MainActivity main = launchMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Open", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The link opens as an intent whose data string is exactly the configured URL.
        assertEquals(URL, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theImagePopupOpensTheLinkOnTapAndCloses() throws Exception {
        useConfig("userad_enable", true, "userad_image_enabled", true, "userad_url", URL);
        MainActivity main = launchMain();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The image opens the link, and the negative view below then dismisses the popup.
        popup.findViewById(R.id.image).performClick();
        assertEquals(URL, shadowOf(main).getNextStartedActivity().getDataString());
        popup.findViewById(R.id.negative).performClick();
        assertEquals(false, popup.isShowing());
    }
}
