/*
 * Builds a banner-sized native ad view, opens URLs and the store page, shares the app, and shows a
 * promotional popup whose switches, texts, images and link all come from static Userad getters.
 * showUseradDialog tries the image popup first and builds a plain AlertDialog only when
 * showUseradImageDialog returns false; both dialogs send their link clicks through openLink.
 * goToRatePage falls back to the web link from getShareLink, and shareApp appends that same link
 * to the shared text. No state is kept between calls, and every method takes the Context or
 * Activity it acts on.
 */
package com.cyvelix.musicdownload.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.model.Userad;
import com.squareup.picasso.Picasso;

public class AdsHelper {
    public static final String TAG = "AdHelper";

    /**
     * Creates the view, initializes the ads SDK, starts a load and returns the view right away so
     * the caller can place it in a layout while the request runs; the listener collapses the view
     * to GONE when a load failure is reported, so a failed ad takes no space.
     */
    public static NativeExpressAdView loadNative(Context context, String adId) {

        final NativeExpressAdView nativeAd = new NativeExpressAdView(context);
        nativeAd.setAdSize(AdSize.LARGE_BANNER);
        nativeAd.setAdUnitId(adId);
        MobileAds.initialize(context, nativeAd.getAdUnitId());

        nativeAd.loadAd(new AdRequest.Builder().build());


        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hide the ad view when nothing could be loaded
                Log.e(TAG, "onAdFailedToLoad" + errorCode);
                nativeAd.setVisibility(View.GONE);
            }

        });
        return nativeAd;

    }

    /**
     * Resolves the string resource to a URL and hands it to the String overload.
     */
    public static void openLink(Context context, @StringRes int link) {
        String url = context.getString(link);
        openLink(context, url);
    }

    /**
     * The ACTION_VIEW intent is started without catching ActivityNotFoundException, so a URL that
     * no installed app can view makes startActivity throw to the caller.
     */
    public static void openLink(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * A null or finishing activity cannot host a dialog, so callers check this before building
     * one.
     */
    public static boolean isContextInvalid(Activity context) {
        if (context == null || context.isFinishing()) {
            return true;
        }
        return false;
    }


    /**
     * Does nothing unless the promo is enabled and the activity is usable.
     */
    public static void showUseradDialog(final Activity context) {
        if (Userad.isEnable() && !isContextInvalid(context)) {

            // Prefer the image popup; fall back to a plain dialog when it is not shown
            if (showUseradImageDialog(context)) return;

            // Text fallback dialog: the negative button only dismisses it, and the positive button
            // opens Userad.getUrl() through openLink.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                    .setTitle(Userad.getTitle())
                    .setMessage(Userad.getMessage())
                    .setNegativeButton(Userad.getNo(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(Userad.getYes(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AdsHelper.openLink(context, Userad.getUrl());
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Returns true only when the image popup was built and shown. It returns false when images are
     * disabled or any exception is thrown during setup, and the caller then shows the text dialog
     * instead.
     */
    private static boolean showUseradImageDialog(final Activity context) {
        if (Userad.isImageEnabled()) {
            try {
                final Dialog adDialog = new Dialog(context);
                // Window features must be requested before content is set, which is why the window
                // is configured before setContentView below.
                adDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent background drops the default dialog frame so only the inflated
                // layout shows.
                adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                View adView = context.getLayoutInflater().inflate(R.layout.popup_ad_layout, null);

                ImageView mainImage = adView.findViewById(R.id.image);
                ImageView closeImage = adView.findViewById(R.id.negative);
                // Images load through Picasso only when both URLs are non-null and non-empty;
                // otherwise the ImageViews keep whatever the layout gives them and the popup is
                // still shown.
                if (Userad.getMainImage() != null && !Userad.getMainImage().equals("")
                        && Userad.getCloseImage() != null && !Userad.getCloseImage().equals("")) {
                    Picasso.with(context).load(Userad.getMainImage()).into(mainImage);
                    Picasso.with(context).load(Userad.getCloseImage()).into(closeImage);
                }

                // Tapping the main image opens the promo link and leaves the dialog open.
                mainImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsHelper.openLink(context, Userad.getUrl());
                    }
                });

                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adDialog.dismiss();
                    }
                });

                adDialog.setContentView(adView);
                adDialog.show();
            } catch (Exception ignored) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries the store app through the market URI first; if no activity handles it, the web link
     * from getShareLink opens instead. NO_HISTORY keeps the store page out of the back stack, and
     * MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task.
     */
    public static void goToRatePage(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getShareLink(context))));
        }
    }


    /**
     * Joins the play_store_base_link resource and the package name with no separator, so the
     * resource has to end exactly where the package id belongs.
     */
    @NonNull
    public static String getShareLink(Context context) {
        return context.getString(R.string.play_store_base_link) + context.getPackageName();
    }

    /**
     * The store link is appended straight onto message with no separator, so callers supply any
     * trailing space. Any exception, including one from startActivity, is swallowed and nothing is
     * shared.
     */
    public static void shareApp(Context context, String message) {
        try {
            message += getShareLink(context);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

            i.putExtra(Intent.EXTRA_TEXT, message);
            // The chooser makes the user pick a share target each time.
            context.startActivity(Intent.createChooser(i, context.getString(R.string.share_app_chooser)));
        } catch (Exception e) {
        }
    }
}
