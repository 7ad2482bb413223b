/*
 * Holds app-wide static settings: a replaceable API key, the Jamendo API base URL, and a folder
 * inside public Downloads for saved files.
 */
package com.cyvelix.musicdownload;

import android.os.Environment;

public class Consts {
    public static String API_KEY_JAMENDO = "";
    public static final String BASE_URL_JAMENDO_API = "https://api.jamendo.com/";
    public static final String DIRECTORY_TO_DOWNLOAD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Free Mp3 Download/";

}
