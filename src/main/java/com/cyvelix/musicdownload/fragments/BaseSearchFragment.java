/*
 * Provides the shared list setup and paging for search screens. A subclass builds its adapter and
 * passes it to initRecyclerView with a load-more listener. The scroll listener made there asks for
 * the next page when the end of the list comes into view. The page lives in current_page, and
 * getOffset turns it into the row offset a subclass sends with its query. onCreateOptionsMenu
 * routes the search view's text and expand/collapse events to this fragment. Its handlers here do
 * nothing and return false, so subclasses override them to act on a query.
 */
package com.cyvelix.musicdownload.fragments;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.cyvelix.musicdownload.R;
import com.cyvelix.musicdownload.activities.MainActivity;
import com.cyvelix.musicdownload.adapters.BaseSearchAdapter;
import com.cyvelix.musicdownload.adapters.SimpleDividerItemDecoration;
import com.cyvelix.musicdownload.ads.AdsHelper;
import com.cyvelix.musicdownload.utils.OnLoadMoreListener;

public class BaseSearchFragment extends Fragment implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener {
    private static final String TAG = "BaseSearchFragment";
    /**
     * Page size used by getOffset. current_page starts at 1, so the first request has offset 0.
     */
    public int LIMIT = 10;
    public int current_page = 1;

    public void initRecyclerView(View view, BaseSearchAdapter adapter, OnLoadMoreListener onLoadMoreListener) {
        initRecyclerView(view, adapter, onLoadMoreListener, false);
    }

    public void initRecyclerViewGrid(View view, BaseSearchAdapter adapter, OnLoadMoreListener onLoadMoreListener) {
        initRecyclerView(view, adapter, onLoadMoreListener, true);
    }

    /**
     * Grid mode uses two columns and sets the adapter's ad spacing to 4, while list mode uses one
     * column with dividers. The listener is stored on the adapter, where the scroll listener later
     * fetches it. Passing null leaves any listener already on the adapter in place.
     */
    public void initRecyclerView(View view, final BaseSearchAdapter adapter, OnLoadMoreListener onLoadMoreListener, boolean isGrid) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager;
        if (isGrid == true) {
            adapter.setDefaultNoOfDataBetweenAds(4);
            // GridLayoutManager extends LinearLayoutManager, so one variable and one scroll
            // listener serve both modes.
            linearLayoutManager = new GridLayoutManager(getContext(), 2);
            ((GridLayoutManager) linearLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // List rows take one column, every other row spans the full width
                    int itemViewType = adapter.getItemViewType(position);
                    return itemViewType == BaseSearchAdapter.RowWrapper.Type.LIST.ordinal() ? 1 : 2;
                }
            });
        } else {
            linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        if (onLoadMoreListener != null) {
            adapter.setOnLoadMoreListener(onLoadMoreListener);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(getOnScrollListener(linearLayoutManager, adapter));
    }

    /**
     * These are fragment fields, not listener locals, so every scroll listener made by this
     * fragment writes the same three values.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Needs the inflated menu to hold an item with id search whose action view is a
        // SearchView; otherwise findItem returns null or the cast fails.
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, this);
    }

    public RecyclerView.OnScrollListener getOnScrollListener(final LinearLayoutManager linearLayoutManager, final BaseSearchAdapter adapter) {
        // Create the listener
        return new RecyclerView.OnScrollListener() {
            private int previousTotal = 0; // The total number of items in the dataset after the last load
            private int visibleThreshold = 0; // The minimum amount of items to have below your current scroll position before loading more.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // A load counts as finished once the item count has grown past the count seen
                    // at the last finish. The flag is cleared through post, so isLoading below
                    // still reads true for this event.
                    if (adapter.isLoading()) {
                        if (totalItemCount > previousTotal) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setLoading(false);
                                }
                            });
                            previousTotal = totalItemCount;
                        }
                    }
                    // Loads when the rows past the visible window are at most the first visible
                    // position plus the threshold. For example, 20 items with 8 visible and the
                    // first visible at 12 gives 12 <= 12, so the next page is requested.
                    if (!adapter.isLoading() && (totalItemCount - visibleItemCount) <= (pastVisiblesItems + visibleThreshold)) {
                        // End has been reached
                        OnLoadMoreListener mOnLoadMoreListener = adapter.getmOnLoadMoreListener();
                        if (mOnLoadMoreListener != null) {
                            // current_page is raised before the call, so the listener receives the
                            // new page and getOffset already reflects it.
                            mOnLoadMoreListener.onLoadMore(++current_page);
                        }
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setLoading(true);
                            }
                        });
                    }
                }
            }
        };
    }

    public int getOffset() {
        // Page 1 gives offset 0, and page 3 with LIMIT 10 gives 20.
        return (current_page - 1) * this.LIMIT;
    }

    /**
     * Annotated so overrides, such as the one in TrackSearchFragment, must call this to keep the
     * snackbar.
     */
    @CallSuper
    public void onFailure(String mError) {
        // A null or empty message falls back to the generic search error text, so the snackbar
        // never ends with a blank reason.
        if (mError == null || mError.equals(""))
            mError = getString(R.string.search_error);
        if (AdsHelper.isContextInvalid(getActivity()) == false)
            Snackbar.make(getView(), getString(R.string.retrofit_on_error) + mError, Snackbar.LENGTH_LONG).show();
    }

    public void showAds() {
        if (getMainActivity() != null) {
            getMainActivity().showAds();

        }
    }

    public MainActivity getMainActivity() {
        // A host that is not a MainActivity throws ClassCastException, while a detached fragment
        // yields null.
        return (MainActivity) super.getActivity();
    }


    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // False keeps the search view from expanding; subclasses return true to allow it.
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
