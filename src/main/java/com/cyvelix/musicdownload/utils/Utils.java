/*
 * Stateless static helpers for UI work, time formatting, download file paths and storage
 * permissions. getLocalFilePath is the method DownloadFileFromURL uses to name its output file, so
 * changing its format changes where downloads are written and found.
 */
package com.cyvelix.musicdownload.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvelix.musicdownload.Consts;
import com.cyvelix.musicdownload.api.Track;

public class Utils {

    private static String TAG = "Utils";

    public static void hideKeyboard(FragmentActivity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public static String secondsToTimer(Integer duration) {
        // Null and 0 both give "00:00". Otherwise minutes are not zero-padded: 65 gives minutes 1
        // and seconds 5, so "1:05".
        if (duration == null || duration == 0)
            return "00:00";
        String finalTimerString = "";
        int hours = duration / (3600);
        int minutes = duration % 3600 / 60;
        Integer seconds = duration % 60;
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        finalTimerString = finalTimerString
                + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        return finalTimerString;
    }

    public static void uncheckAll(Menu m) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            // Recurses into nested submenus first, so their items are cleared before the parent
            // item.
            if (item.getSubMenu() != null)
                uncheckAll(item.getSubMenu());
            item.setChecked(false);
        }
    }

    public static String getLocalFilePath(Track track) {
        // String concatenation turns a null artistName or name into the text "null".
        String fileName = track.artistName + " " + track.name + ".mp3";
        return Consts.DIRECTORY_TO_DOWNLOAD + "/" + toFileName(fileName);
    }

    private static String toFileName(String name) {
        // Only the two path separators and NUL are replaced, so "AC/DC" becomes "AC_DC" and stays
        // in one folder; every other character is kept.
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    public static void requestPermissionsForStorage(Activity ac) {
        if (!isPermissionGrantedForStorage(ac)) {
            // Request code 1 is the value passed back to the activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(ac,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    public static boolean isPermissionGrantedForStorage(Context c) {
        // True only when both the write and the read permissions are granted.
        return ActivityCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(c, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Math.round rounds to the nearest pixel, so density 1.5 and 3 dp give 4.5, rounded to 5.
     */
    public static int dp2Px(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the logical density, densityDpi over the 160 baseline. For example, density 2.0
        // and 10 dp give 20 px.
        return Math.round(dp * metrics.density);
    }
}
