package com.cyvelix.musicdownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.activities.SplashScreen2Activity;
import com.cyvelix.musicdownload.activities.SplashScreenActivity;
import com.cyvelix.musicdownload.fragments.TrackSearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;


/**
 * The start (README): Robolectric as the host launches the app from its launcher activity against
 * the stub Jamendo server and the runs' config in stubs/, taps through both splash screens as a
 * user would, and writes a PNG of each screen to target/screens/. Not part of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws IOException {
        System.setProperty("remoteconfig.url", Paths.get("stubs/remote-config.json").toUri().toString());
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        idle();
        screenshot(splash, "1-splash.png");
        splash.findViewById(R.id.button).performClick();
        Intent second = shadowOf(splash).getNextStartedActivity();
        SplashScreen2Activity splash2 = Robolectric.buildActivity(SplashScreen2Activity.class, second).setup().get();
        screenshot(splash2, "2-splash.png");
        splash2.findViewById(R.id.button).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash2).getNextStartedActivity()).setup().get();
        TrackSearchFragment search = firstPage(main);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) idle();
        screenshot(main, "3-main.png");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
