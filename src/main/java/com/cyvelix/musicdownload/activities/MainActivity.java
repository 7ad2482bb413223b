/*
 * Runs the main screen, a three-tab pager for search, downloads and now playing, with a shared
 * playback console, interstitial ads and banners. Playback state comes from the inherited
 * MediaPlayerActivity. This activity registers itself as an Observer in onStart and unregisters in
 * onStop, so play() and progressChanged() redraw the console only while it is visible. Taps and
 * long presses on the console buttons go to the inherited actions: previous, play/pause toggle,
 * next and 15-second seeks. Each tab change may show an interstitial, logs an analytics event and
 * redraws the console; the downloads tab also reruns its list query.
 */
package com.cyvelix.musicdownload.activities;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adchain.AdChain;
import com.adchain.AdChainBuilder;
import com.adchain.AdmobAdHelper;
import com.adchain.AmazonAdHelper;
import com.adchain.AppLovinAdHelper;
import com.adchain.DummyAdAdapter;
import com.adchain.FlurryAdHelper;
import com.adchain.adapters.AdmobAdAdapter;
import com.adchain.adapters.AmazonAdAdapter;
import com.adchain.adapters.FlurryAdAdapter;
import com.amazon.device.ads.AdLayout;
import com.applovin.adview.AppLovinAdView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.ads.FlurryAdBanner;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.adapters.ViewPagerAdapter;
import com.cyvelix.musicdownload.ads.AdsHelper;
import com.cyvelix.musicdownload.api.Track;
import com.cyvelix.musicdownload.fragments.NowPlayingFragment;
import com.cyvelix.musicdownload.fragments.PlayListFragment;
import com.cyvelix.musicdownload.fragments.TrackSearchFragment;
import com.cyvelix.musicdownload.model.RCUtils;
import com.cyvelix.musicdownload.utils.Observer;
import com.cyvelix.musicdownload.utils.Utils;
import com.squareup.picasso.Picasso;

import io.presage.Presage;
import io.presage.ads.PresageInterstitial;

/**
 * One instance serves as the listener for page changes, player callbacks, clicks, long clicks and
 * seekbar drags; the click handlers tell the views apart by id.
 */
public class MainActivity extends MediaPlayerActivity implements ViewPager.OnPageChangeListener, Observer, View.OnLongClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "MainActivity";
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * True while the user drags the seekbar; progressChanged ignores timer updates during the drag
     * so the thumb is not pulled away from the finger.
     */
    boolean touchingProgress = false;
    private TextView name, artist;
    private ImageView image;
    private ImageButton prev, next, play, pause;
    /**
     * Last track pushed through play(); onPageSelected reuses it to redraw the console with the
     * player's current state.
     */
    private Track track;
    private SeekBar seekbar;
    private AdChain adChain;
    AppLovinAdView appLovinAdView;
    AdLayout amazonAdBanner;
    FlurryAdBanner flurryAdBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called again in showAds on every tab change.
        RCUtils.refreshApiKey();

        // Interstitial adapters are added in order, each keyed by config flag names, with a dummy
        // adapter last; the chain is used only by showAds.
        adChain = new AdChainBuilder(this).withStepByStep(true)
                .add(AdmobAdAdapter.configureAndCreate("config_show_admob_interstitial_main", "config_id_admob_interstitial_m"))
                .add(AmazonAdAdapter.checkAndCreate("config_show_amazon_interstitial_main", getString(R.string.amazon_m)))
                .add(FlurryAdAdapter.checkAndCreate("config_show_flurry_interstitial_main", getString(R.string.flurry_m)))
                .add(DummyAdAdapter.create())
                .build();

        Presage.getInstance().setContext(getBaseContext());
        Presage.getInstance().start();

        // Only the banners whose references are kept here are destroyed in onDestroy.
        AdmobAdHelper.configureAndLoadBanner(this, findViewById(R.id.banner_container_admob), "config_show_admob_banner", "config_id_admob_banner");
        amazonAdBanner = AmazonAdHelper.checkAndLoadBanner(this, findViewById(R.id.banner_container_amazon), "config_show_amazon_banner", getString(R.string.amazon_b));
        flurryAdBanner = FlurryAdHelper.checkAndLoadBanner(this, findViewById(R.id.banner_container_flurry), "config_show_flurry_banner", getString(R.string.flurry_b));
        appLovinAdView = AppLovinAdHelper.checkAndLoadBanner(this, findViewById(R.id.banner_container_flurry), "config_show_applovin_banner");
        AdsHelper.showUseradDialog(this);

        // Must run in onCreate: attach() in onStart calls mp.isPlaying(), so mp has to exist
        // first. Its own observer notification reaches no one yet, because the observer list is
        // still empty.
        initMediaPlayer();

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // Fragment order fixes the tab positions 0, 1 and 2; onPageSelected relies on downloads
        // being at index 1.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(TrackSearchFragment.newInstance(), getString(R.string.tab_search), ContextCompat.getDrawable(this, R.drawable.track_search));
        viewPagerAdapter.addFragment(PlayListFragment.newInstance(), getString(R.string.tab_downloads), ContextCompat.getDrawable(this, R.drawable.downloads));
        viewPagerAdapter.addFragment(NowPlayingFragment.newInstance(), getString(R.string.tab_now_playing), ContextCompat.getDrawable(this, R.drawable.now_playing));
        viewPagerAdapter.notifyDataSetChanged();

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Icons are set after setupWithViewPager because that call builds the tabs from the
        // adapter's titles alone.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setIcon(viewPagerAdapter.getIcon(i));
        }

        viewPager.addOnPageChangeListener(this);

        // The console views are bound last. No play() callback reaches them before onStart
        // attaches this activity as an observer.
        initMediaControls();
    }

    private void initMediaControls() {
        name = findViewById(R.id.header);
        artist = findViewById(R.id.artistName);
        image = findViewById(R.id.albumImage);

        prev = findViewById(R.id.prev);
        next = findViewById(R.id.next);
        play = findViewById(R.id.play);
        pause = findViewById(R.id.pause);
        seekbar = findViewById(R.id.progressBar);
        seekbar.setOnSeekBarChangeListener(this);

        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        // A long press on prev or next seeks 15 seconds within the track instead of changing
        // tracks.
        prev.setOnLongClickListener(this);
        next.setOnLongClickListener(this);
        play.setOnClickListener(this);
        pause.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress timer and releases the player before the kept banners are destroyed.
        destroyMediaPlayer();
        if (amazonAdBanner != null) amazonAdBanner.destroy();
        if (flurryAdBanner != null) flurryAdBanner.destroy();
        if (appLovinAdView != null) appLovinAdView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back press does not leave immediately; the activity finishes only when the user confirms
        // in the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.exit_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_how:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                        .setTitle(R.string.action_how_title)
                        .setMessage(R.string.action_how_msg)
                        .setPositiveButton(R.string.action_how_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial chain only when the chain exists and RCUtils allows it; the key
     * refresh runs either way.
     */
    public void showAds() {
        if (adChain != null && RCUtils.isMainInterstitialShowable()) adChain.showAds();
        RCUtils.refreshApiKey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new interstitial object is created on every resume.
        PresageInterstitial interstitial = new PresageInterstitial(this, getString(R.string.ogury_ad_unit_id));
        interstitial.adToServe();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (String permission : permissions) {
            boolean allowed = false;

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    switch (requestCode) {
                        case 1:
                            allowed = true;
                            break;
                    }
                } else {
                    // Denied while no rationale is due is treated as the never-ask-again case and
                    // only logged.
                    Log.e("set to never ask again", permission);
                }
            }

            if (!allowed) {
                Toast.makeText(this, R.string.storage_no_permission, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every page change, so switching tabs is what can trigger an interstitial.
        showAds();

        CustomEvent newEvent = new CustomEvent("Tab Selected");
        newEvent.putCustomAttribute("tab_name", viewPagerAdapter.getPageTitle(position).toString());
        Answers.getInstance().logCustom(newEvent);

        // Redraws the console with the stored track, since a fragment may have changed playback
        // while another tab was showing.
        play(mp.isPlaying(), this.track);

        // Position 1 is the downloads tab; it is refreshed by running its search with an empty
        // query.
        if (position == 1) {
            Fragment listFragment = viewPagerAdapter.getFragments().get(1);
            if (listFragment instanceof PlayListFragment) {
                ((PlayListFragment) listFragment).search("");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Precondition: i must be a valid tab index (0 to 2), otherwise getTabAt returns null.
     */
    public void selectTab(int i) {
        tabLayout.getTabAt(i).select();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        // attach() registers this observer and at once calls play() so the console matches the
        // player's current state.
        attach(this);
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        // Unregistering before super.onStop stops player callbacks from updating views that are no
        // longer visible.
        this.detach(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick()");
        switch (v.getId()) {
            case R.id.prev:
                actionPrevious();
                break;
            case R.id.play:
                actionPlay();
                break;
            // Pause also calls actionPlay because that method toggles according to mp.isPlaying().
            case R.id.pause:
                actionPlay();
                break;
            case R.id.next:
                actionNext();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Log.i(TAG, "onLongClick()");
        switch (v.getId()) {
            case R.id.prev:
                actionBackward();
                break;
            case R.id.next:
                actionForward();
                break;
        }
        // Returning true consumes the long press, so the plain click action does not also fire.
        return true;
    }

    @Override
    public void progressChanged(int currentProgress, long currentDuration) {
        Log.i(TAG, "progressChanged()");
        // currentProgress is the percentage from getProgressPercentage; for example, 30 s into a
        // 120 s track gives 25.
        if (!touchingProgress) {
            seekbar.setProgress(currentProgress);
        }
    }

    @Override
    public void shuffleRandomState(boolean shuffle, boolean repeat) {

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i(TAG, "onProgressChanged()");

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStartTrackingTouch()");
        touchingProgress = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "onStopTrackingTouch()");
        // Seeks to where the thumb was dropped. The inherited progressChanged(int) turns the
        // percentage into milliseconds: 50 on a 200000 ms track gives 200 s × 0.5 = 100 s, so
        // seekTo(100000). It then restarts the timer, and the flag is cleared afterwards so
        // updates resume.
        progressChanged(seekbar.getProgress());
        touchingProgress = false;
    }

    @Override
    public void play(boolean isPlaying, Track track) {
        Log.i(TAG, "play()");
        // Stored even when null, so a later tab change redraws with the same value.
        this.track = track;
        // Exactly one of the play and pause buttons is visible, chosen by the playing flag.
        if (!isPlaying) {
            pause.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
        } else {
            pause.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
        }
        // With a null track the console keeps its current visibility and text.
        if (track != null) {
            findViewById(R.id.play_console).setVisibility(View.VISIBLE);
            name.setText(track.name);
            artist.setText(track.artistName);
            // The image is loaded only for a non-empty URL and sized to a 50dp square; load errors
            // are logged and the previous image stays.
            if (track.albumImage != null && !track.albumImage.equals("")) {
                try {
                    int pxImage = Utils.dp2Px(50, this);
                    Picasso.with(this)
                            .load(track.albumImage)
                            .resize(pxImage, pxImage)
                            .into(image);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

}
