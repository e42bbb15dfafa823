/*
 * Triggers paging while a list scrolls. After each scroll it compares the last visible adapter
 * position with the item count. When the end comes within a threshold, it posts onLoadMore once
 * and waits until the list grows again. The loading flag and previousTotalItemCount keep that
 * state between scroll events. resetState must be called when the list is cleared or replaced.
 */
package com.prilenex.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerViewScrollListener
        extends RecyclerView.OnScrollListener {

    /**
     * Number of rows left below the last visible one that triggers a load. The grid constructors
     * multiply it by the span count, so 3 spans give 15.
     */
    private int visibleThreshold = 5;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so that nothing loads until the first batch of items has been counted.
     */
    private boolean loading = true;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Each constructor registers the listener on the RecyclerView itself, so callers need no
     * separate addOnScrollListener call.
     */
    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager, RecyclerView recyclerView) {
        this.mLayoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
        recyclerView.addOnScrollListener(this);
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.mLayoutManager = layoutManager;
        recyclerView.addOnScrollListener(this);
    }

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager, RecyclerView recyclerView) {
        this.mLayoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
        recyclerView.addOnScrollListener(this);
    }

    /**
     * Returns the largest position in the array, which has one entry per staggered span. An empty
     * array gives 0, and {7, 9, 8} gives 9.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(final RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;

        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // If invalid, reset everything.
        if (totalItemCount < previousTotalItemCount) {
            // A shrunk list lowers the baseline so that later growth is measured from the new
            // size. An empty list also sets loading, so the next batch counts as fresh data.
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // Data has loaded, denote loading = false.
        if (loading && (totalItemCount > previousTotalItemCount + 1)) {
            // Loading is cleared only when the count exceeds the recorded count by at least two.
            // From a baseline of 0, a first batch of 20 clears it and records 20.
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Page to load is reached
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // Call onLoadMore call back on a post to avoid crashes on some configurations.
            view.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMore();
                }
            });
            // Set at once so that scroll events fired before the new page arrives post no more
            // requests. Example: with 20 items, last visible 16 and threshold 5, 21 > 20 triggers
            // a load.
            loading = true;
        }

    }

    /**
     * Resets the state of this listener. This method must be called manually! Else, it will do nothing in refreshing.
     */
    public void resetState() {
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    // Called when scrolled to the bottom of RecyclerView
    public abstract void onLoadMore();

}
