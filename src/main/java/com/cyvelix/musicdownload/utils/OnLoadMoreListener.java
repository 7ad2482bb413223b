/*
 * Callback invoked with a page number when more items should be loaded.
 */
package com.cyvelix.musicdownload.utils;

public interface OnLoadMoreListener {
    void onLoadMore(int page);
}
