/*
 * Downloads a track's audio file to local storage in the background and reports progress through
 * one status-bar notification. The constructor fixes the target path from Utils.getLocalFilePath
 * and the source from track.audiodownload. On the UI thread, onPreExecute creates the notification
 * manager and builder and attaches a view intent for the file. doInBackground then streams the
 * bytes to disk and publishes whole percentages, which onProgressUpdate turns into notification
 * updates. onPostExecute reads the error flag that the background step set to choose the final
 * message. mBuilder and mNotifyManager exist only after onPreExecute, which AsyncTask runs before
 * the later callbacks.
 */
package com.cyvelix.musicdownload.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.api.Track;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {

    private static final String TAG = "DownloadFileFromURL";
    /**
     * Every instance posts under this same id, so a newer notify call replaces whatever download
     * notification is shown.
     */
    private static final int NOTIFICATION_DOWNLOADING_ID = 99;

    private NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;

    private final Context context;
    private final Track track;
    String localFilePath;
    private final String link;
    /**
     * Set only in doInBackground's catch and read in onPostExecute to pick the completion or error
     * text.
     */
    boolean error = false;


    public DownloadFileFromURL(Context context, Track track) {
        this.context = context;
        this.track = track;
        // Logs one "Download" custom event per constructed task, even if the task is never
        // executed.
        Answers.getInstance().logCustom(new CustomEvent("Download"));
        this.localFilePath  = Utils.getLocalFilePath(track);
        link = track.audiodownload;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Log.i(TAG, "onPreExecute");
        // Stays null if building the intent throws, and then the notification gets no tap action.
        PendingIntent pIntent = null;
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);

            File file = new File(localFilePath);
            Uri uri;
            // From Android N on, file URIs must be shared through the FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for this authority; the catch below then leaves pIntent null.
                uri = FileProvider.getUriForFile(context, "com.cyvelix.musicdownload.provider", file);
            }
            else {
                uri = Uri.fromFile(file);
            }

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            intent.setDataAndType(uri, "audio/*");
            pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Kept in a field so the title and icon set here carry over into the progress and
        // completion updates.
        mBuilder = new NotificationCompat.Builder(context);

        mBuilder.setContentTitle(track.name)
                .setContentText(context.getString(R.string.download_progress_title))
                .setSmallIcon(R.drawable.download);
        if (pIntent != null) {
            mBuilder.setContentIntent(pIntent);
        }
        // Nothing is posted to the status bar yet; the first notify happens at the first progress
        // update or at completion.
        Toast.makeText(context, context.getString(R.string.download_progress_starting), Toast.LENGTH_LONG).show();

    }

    @Override
    protected String doInBackground(String... f_url) {
        Log.i(TAG, "doInBackground");
        int count;
        try {
            URL url = new URL(link);
            URLConnection conection = url.openConnection();
            // This connection is only read for its Content-Length, and getContentLength returns -1
            // when the server sends none. The data itself comes from url.openStream, which opens
            // its own connection.
            conection.connect();
            // used to show a 0-100% progress bar
            int lenghtOfFile = conection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            // Directory part of the path, e.g. "/sdcard/Music/a b.mp3" gives "/sdcard/Music".
            String folderName = localFilePath.substring(0, localFilePath.lastIndexOf('/'));
            File folder = new File(folderName);
            if(!folder.exists()){
                // The result of mkdirs is not checked; if the folder still cannot be created,
                // FileOutputStream throws and the catch below sets error.
                folder.mkdirs();
            }
            // Output stream
            OutputStream output = new FileOutputStream(localFilePath);

            // Reads return at most 1024 bytes, so with an update every 100 reads at most 102400
            // bytes pass between progress updates.
            byte[] data = new byte[1024];

            // total is a long so total * 100 cannot overflow; for a 30 MB file an int would reach
            // 3,000,000,000. For example, 512000 of 1024000 bytes publishes "50".
            long total = 0;
            int chunks = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                chunks++;
                // publishing the progress every 100 chunks, when the server gave the length
                if (chunks % 100 == 0 && lenghtOfFile > 0) {
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                }

                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            // Any failure, such as a malformed URL, a network error or a write error, ends here;
            // String.valueOf turns a null message into the text "null".
            Log.e("Error: ", String.valueOf(e.getMessage()));
            error = true;
            e.printStackTrace();
        }

        // The result is unused, because onPostExecute decides the outcome from the error field.
        return null;
    }

    /**
     * Updating progress bar
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        Log.i(TAG, "onProgressUpdate : " + progress[0]);
        // The strings are integer percents from 0 to 100 built in doInBackground, so parseInt
        // succeeds and the value fits the maximum of 100.
        mBuilder.setProgress(100, Integer.parseInt(progress[0]), false);
        mNotifyManager.notify(NOTIFICATION_DOWNLOADING_ID, mBuilder.build());

    }


    /**
     * After completing background task **
     */
    @Override
    protected void onPostExecute(String file_url) {
        Log.i(TAG, "downloaded");
        String message;
        if(!error)
            message = context.getString(R.string.download_progress_complated);
        else
            message = context.getString(R.string.download_progress_error);
        // setProgress(0, 0, false) removes the bar, and posting under the same id replaces the
        // downloading notification with the final text.
        mBuilder.setContentText(message)
                .setProgress(0, 0, false);
        mNotifyManager.notify(NOTIFICATION_DOWNLOADING_ID, mBuilder.build());

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
