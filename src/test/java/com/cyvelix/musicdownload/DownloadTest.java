/*
 * Download tests on the first Search row. With storage permission, the download button saves the
 * track into the download folder and reports progress by toast and notification. Without it, the
 * activity asks for the permission, and a denial ends in a toast.
 */
package com.cyvelix.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.fragments.TrackSearchFragment;
import com.cyvelix.musicdownload.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.List;

public class DownloadTest extends AppTest {

    /**
     * Waits for the first page of tracks, then returns the bound view of row 0.
     */
    private View firstRow(MainActivity main) {
        TrackSearchFragment search = firstPage(main);
        return row(list(search), 0);
    }

    @Test
    public void theDownloadButtonSavesTheTrackIntoTheDownloadFolder() throws Exception {
        MainActivity main = launchMain();
        View row = firstRow(main);
        Track track = adapter(fragment(main, TrackSearchFragment.class)).getData().get(0);
        // Emptying the folder first means the file checked below can only come from this click.
        File folder = new File(Consts.DIRECTORY_TO_DOWNLOAD);
        deleteAll(folder);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download).getVisibility());

        row.findViewById(R.id.download).performClick();
        // The starting toast shows at once on click; waitFor then runs the looper until another
        // toast replaces it, and that one must be the completion text.
        assertEquals(main.getString(R.string.download_progress_starting), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !main.getString(R.string.download_progress_starting).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.download_progress_complated), ShadowToast.getTextOfLatestToast());

        File file = new File(Utils.getLocalFilePath(track));
        assertEquals(folder.getCanonicalFile(), file.getParentFile().getCanonicalFile());
        // The saved size must equal the Content-Length that the stub server reports for the
        // track's download URL, so a partial write fails here.
        assertEquals(new URL(track.audiodownload).openConnection().getContentLengthLong(), file.length());
        List<Notification> notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the latest notification is checked: its title is the track name and its text is the
        // completion string.
        Notification done = notifications.get(notifications.size() - 1);
        assertEquals("Morning Light", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.download_progress_complated), done.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void withoutStoragePermissionItAsksAndADenialToasts() {
        // Permissions are denied before launch, so the app never sees them granted.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = launchMain();
        firstRow(main).findViewById(R.id.download).performClick();
        // Request code 1 is the code passed back to onRequestPermissionsResult below.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(new File(Consts.DIRECTORY_TO_DOWNLOAD).list().length > 0);

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Answers the app's own request as the system would, with both permissions denied.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.storage_no_permission), ShadowToast.getTextOfLatestToast());
        // At least one other toast was shown besides the denial one.
        assertTrue(ShadowToast.shownToastCount() >= 2);
    }
}
