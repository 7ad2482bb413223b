/*
 * Maps a list of items to RecyclerView rows, with a native app-install ad every N items, an
 * optional leading promo row, and a trailing loading row while loading. rowWrappers maps adapter
 * positions to data indexes and is rebuilt by getRowWrappers after each data, query or add change.
 * Subclasses bind list and promo rows through listIndex; this class builds and binds the ad and
 * loading holders. The constructor starts one Admob native load: success stores the ad and
 * refreshes, and failure turns native ads off and refreshes.
 */
package com.cyvelix.musicdownload.adapters;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adchain.config.RemoteConfigHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.model.RCUtils;
import com.cyvelix.musicdownload.utils.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter instance shares it: the constructor resets it to false, and
     * newQuery sets it true only for a non-empty query.
     */
    private static boolean SHOW_TONESHUB_AS_FIRST = false;
    /**
     * Used as a modulus in getRowWrappers, so it must be nonzero while native ads are on, since i
     * % 0 throws ArithmeticException.
     */
    private long DEFAULT_NO_OF_DATA_BETWEEN_ADS;
    /**
     * -1 means no cap on ad rows, and nothing in this class assigns another value.
     */
    private static int DEFAULT_LIMIT_OF_ADS = -1;
    boolean show_native, show_toneshub;
    public final MainActivity activity;
    public ArrayList<T> data;
    private boolean isLoading = false;
    public String query;
    public List<RowWrapper> rowWrappers;
    private OnLoadMoreListener mOnLoadMoreListener;
    AdLoader mAdLoader;
    private NativeAppInstallAd mAppInstallAd;

    /**
     * Does not rebuild rows, so the new interval applies from the next rebuild.
     */
    public void setDefaultNoOfDataBetweenAds(int defaultNoOfDataBetweenAds) {
        this.DEFAULT_NO_OF_DATA_BETWEEN_ADS = defaultNoOfDataBetweenAds;
    }

    public BaseSearchAdapter(MainActivity activity) {
        this(activity, new ArrayList<T>());
    }

    public BaseSearchAdapter(final MainActivity activity, ArrayList<T> data) {
        this.activity = activity;
        this.data = data;
        // Runs before show_native, show_toneshub and the ad interval are set below, so this first
        // row list has only LIST rows.
        this.rowWrappers = getRowWrappers();

            SHOW_TONESHUB_AS_FIRST = false;


        show_native = RemoteConfigHelper.getConfigs().getBoolean("config_show_native");
        show_toneshub = RemoteConfigHelper.getConfigs().getBoolean("config_show_toneshub");
        this.DEFAULT_NO_OF_DATA_BETWEEN_ADS = RCUtils.getNative_density();
        if (mAdLoader == null) {
            mAdLoader = new AdLoader.Builder(activity, RemoteConfigHelper.getConfigs().getString("config_id_admob_native"))
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                            mAppInstallAd = ad;
                            // Posts the refresh to the UI thread, where adapter notifications
                            // belong; ad rows already built now bind the loaded ad.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });

                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("NativeAdHelper", "App Install Ad Failed to load: " + errorCode);
                            // Only rows rebuilt later skip ads; rows already built keep their ad
                            // positions until the next rebuild.
                            show_native = false;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });

                        }
                    })
                    .build();
        }
        mAdLoader.loadAd(new PublisherAdRequest.Builder().build());
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public OnLoadMoreListener getmOnLoadMoreListener() {
        return mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to rowWrappers.size() can only be the extra loading row that
        // getItemCount adds while isLoading is set.
        return rowWrappers.size() == position ? RowWrapper.Type.LOADING.ordinal() : rowWrappers.get(position).type.ordinal();

    }

    @Override
    public int getItemCount() {
        return rowWrappers.size() + (isLoading ? 1 : 0);
    }

    @CallSuper
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for LIST and TONESHUB types, which tells a subclass it must create the holder
        // itself.
        RecyclerView.ViewHolder holder = null;
        if (viewType == RowWrapper.Type.LOADING.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_loading, null);
            holder = new LoadingViewHolder(v);
        } else if (viewType == RowWrapper.Type.NATIVE_ADMOB.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_install_ad, null);
            holder = new AppInstallAdViewHolder(v);
        }

        return holder;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subclasses call this first; it binds only ad and loading holders and leaves other
        // holders to them.
        if (holder instanceof AppInstallAdViewHolder) {
            ((AppInstallAdViewHolder) holder).bindTo(mAppInstallAd);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bindTo();
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
        this.rowWrappers = getRowWrappers();
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public ArrayList<T> getData() {
        return data;
    }

    /**
     * The old list is emptied in place, so any caller still holding it sees it empty, and then a
     * fresh list replaces it.
     */
    public void removeAll() {
        this.data.clear();
        this.data = new ArrayList<>();
        this.rowWrappers = getRowWrappers();
        notifyDataSetChanged();
    }

    public void newQuery(String query) {
        // A null or empty query hides the promo row on the next rebuild.
        SHOW_TONESHUB_AS_FIRST = query != null && !query.equals("");
        this.query = query;
        this.rowWrappers = getRowWrappers();
        notifyDataSetChanged();
    }

    public static class RowWrapper {
        public enum Type {
            LOADING, LIST, NATIVE_ADMOB, TONESHUB;
        }

        final Type type;
        final int listIndex;

        RowWrapper(int listIndex) {
            this(listIndex, Type.LIST);
        }

        /**
         * -999999 marks a row that no data item backs; only LIST rows have a real index.
         */
        RowWrapper(Type type) {
            this(-999999, type);
        }

        RowWrapper(int listIndex, Type type) {
            this.type = type;
            this.listIndex = listIndex;
        }
    }

    /**
     * Returns an empty list for null or empty data. Example with 7 items, interval 3, and ads and
     * promo both on: T, L0, L1, L2, A, L3, L4, L5, A, L6. That gives 10 rows, with the promo row
     * inserted before item 0 rather than replacing it.
     */
    private List<RowWrapper> getRowWrappers() {
        List<RowWrapper> rowWrappers = new ArrayList<>();
        if (data != null && data.size() != 0) {
            int adsCount = 0;
            rowWrappers.clear();
            for (int i = 0; i < data.size(); i++) {
                //noinspection ConstantConditions
                if (show_toneshub && i == 0 && SHOW_TONESHUB_AS_FIRST)
                    rowWrappers.add(new RowWrapper(RowWrapper.Type.TONESHUB));
                else if (show_native && i > 0 && (i % DEFAULT_NO_OF_DATA_BETWEEN_ADS) == 0 && (DEFAULT_LIMIT_OF_ADS == -1 || adsCount < DEFAULT_LIMIT_OF_ADS)) {
                    rowWrappers.add(new RowWrapper(RowWrapper.Type.NATIVE_ADMOB));
                    adsCount++;
                }
                rowWrappers.add(new RowWrapper(i));
            }
        }
        return rowWrappers;
    }


    public void add(T data) {
        add(data, false);
    }

    /**
     * With justAddToList set, the row rebuild and its notification are skipped so that a bulk add
     * rebuilds and notifies once after the loop. The whole set is notified, since a rebuild can
     * also add ad rows.
     */
    private void add(T data, boolean justAddToList) {
        this.data.add(data);
        if (!justAddToList) {
            this.rowWrappers = getRowWrappers();
            notifyDataSetChanged();
        }
    }


    /**
     * Each item is added without a rebuild, then rows are rebuilt and notified once for the whole
     * batch.
     */
    public void add(ArrayList<T> data) {
        for (T d : data)
            add(d, true);
        this.rowWrappers = getRowWrappers();
        notifyDataSetChanged();
    }

    public interface AdLoaded {
        void onAdLoaded();
    }
}
