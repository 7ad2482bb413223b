package com.cyvelix.musicdownload;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.activities.SplashScreen2Activity;
import com.cyvelix.musicdownload.activities.SplashScreenActivity;
import com.cyvelix.musicdownload.adapters.TrackSearchAdapter;
import com.cyvelix.musicdownload.ads.Prefs;
import com.cyvelix.musicdownload.fragments.TrackSearchFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jamendo.JamendoServer;

/**
 * The host's part for the app's tests: the stub Jamendo server on a free local port, a remote config
 * of the tests' own, one folder for external storage and its public directories, media info for
 * the player, the storage permission granted, and the app launched from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final File STORAGE = new File("target/storage").getAbsoluteFile();
    protected static JamendoServer server;
    protected ActivityController<MainActivity> mainController;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new JamendoServer(0, Paths.get(JamendoServer.CATALOGUE));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpHost() throws Exception {
        deleteAll(STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100_000, 0));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("jamendo.url", "http://127.0.0.1:" + server.getPort() + "/");
        useConfig();
        // The app's singletons outlive a test in Robolectric's sandbox: each test starts as a fresh install.
        Consts.API_KEY_JAMENDO = "";
        setStatic(Prefs.class, "instance", null);
        setStatic(FirebaseRemoteConfig.class, "instance", null);
    }

    /** Points remoteconfig.url at the tests' config, with these key, value pairs put over it. */
    protected static void useConfig(Object... overrides) throws IOException {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/test/resources/test-config.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (int i = 0; i < overrides.length; i += 2) config.addProperty((String) overrides[i], String.valueOf(overrides[i + 1]));
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.url", file.toURI().toString());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** As a user: the launcher activity, its button, the second splash, its button, then the main screen with its first page. */
    protected MainActivity launchMain() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        idle();
        splash.findViewById(R.id.button).performClick();
        Intent second = shadowOf(splash).getNextStartedActivity();
        SplashScreen2Activity splash2 = Robolectric.buildActivity(SplashScreen2Activity.class, second).setup().get();
        splash2.findViewById(R.id.button).performClick();
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(splash2).getNextStartedActivity()).setup();
        return mainController.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, as the app's network and background work complete. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (F) f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The Search tab, once it lists the first page of tracks. */
    protected static TrackSearchFragment firstPage(MainActivity main) {
        TrackSearchFragment search = fragment(main, TrackSearchFragment.class);
        waitFor(() -> list(search).getAdapter().getItemCount() >= 10);
        return search;
    }

    /** Launched as a user does, with the first track of the Search tab playing. */
    protected MainActivity launchPlayingFirstTrack() {
        MainActivity main = launchMain();
        row(list(firstPage(main)), 0).findViewById(R.id.play).performClick();
        idle();
        return main;
    }

    /** Opens the toolbar's search (if not open yet) and submits the query; the open search item is returned. */
    protected static MenuItem searchFor(MainActivity main, String query) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        return item;
    }

    protected static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    protected static TrackSearchAdapter adapter(Fragment fragment) {
        return (TrackSearchAdapter) list(fragment).getAdapter();
    }

    /** The bound row views of the list, laid out first. */
    protected static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** True when a shown TextView under root reads exactly this text. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }
}
