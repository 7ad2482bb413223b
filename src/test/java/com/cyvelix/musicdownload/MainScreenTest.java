/*
 * Main screen tests cover sharing from a Search row, the explanatory menu dialog, the exit
 * confirmation on back, and the promo button and promo row. Each is checked through the intent or
 * dialog it produces.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.fragments.TrackSearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {

    /**
     * Reads a dialog's message text through the standard android.R.id.message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void shareOpensAChooserWithTheAppTextAndStoreLink() {
        MainActivity main = launchMain();
        TrackSearchFragment search = firstPage(main);
        row(list(search), 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the app string with the store link appended directly, with no
        // separator between them.
        assertEquals(main.getString(R.string.share_app_text) + "https://play.google.com/store/apps/details?id=com.cyvelix.musicdownload",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theMenuExplainsAndBackAsksBeforeLeaving() {
        MainActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.action_how);
        assertEquals(main.getString(R.string.action_how_msg), message(ShadowDialog.getLatestDialog()));

        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_message), message(exit));
        // The negative button must leave the activity running; back is then pressed again for a
        // fresh dialog, whose positive button finishes the activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theToneshubButtonAndRowOpenTheToneshubLink() {
        MainActivity main = launchMain();
        TrackSearchFragment search = fragment(main, TrackSearchFragment.class);
        // The link is built from a string resource, so it follows whatever id the resources hold.
        String link = "https://play.google.com/store/apps/details?id=" + main.getString(R.string.toneshub_id);
        search.getView().findViewById(R.id.toneshub_button).performClick();
        assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());

        searchFor(main, "river");
        // After this search there are two rows: row 0 shows the query as its header and opens the
        // same link as the button.
        waitFor(() -> list(search).getAdapter().getItemCount() == 2);
        assertEquals("river", text(row(list(search), 0), R.id.header));
        row(list(search), 0).performClick();
        assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());
    }
}
