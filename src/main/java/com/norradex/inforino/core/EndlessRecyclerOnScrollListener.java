/*
 * RecyclerView scroll listener for a LinearLayoutManager that asks for the next page when the user
 * nears the end of the loaded items. The loading flag blocks further requests until the item count
 * grows past previousTotal. Paging never starts while the server total is unknown (-1) and stops
 * once the loaded count reaches that total. Subclasses supply the actual loading in onLoadMore.
 */
package com.norradex.inforino.core;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
{

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    private int previousTotal = 0;
    /**
     * Starts as true, so the first scroll only records the initial item count.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;
    /**
     * Pages count from 1, so the first request is for page 2.
     */
    private int current_page = 1;

    int firstVisibleItem, visibleItemCount, totalLoadedItemCount;
    private LinearLayoutManager mLinearLayoutManager;

    //Сколько элементов можно получить с сервера
    private int mTotalItemCount = -1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * Устанавливаем значения, за сколько до конца списка надо добавлять элементы
     */
    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * Устанавливаем значение максимального количества элементов на сервере
     */
    public void setTotalItemCount(Integer totalItemCount) {
        if (totalItemCount == null) {
            mTotalItemCount = -1;
        } else {
            mTotalItemCount = totalItemCount;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalLoadedItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // If a load adds no items, the count never grows and loading stays true, so no further
            // request is made.
            if (totalLoadedItemCount > previousTotal) {
                loading = false;
                previousTotal = totalLoadedItemCount;
            }
        }

        // With threshold 5, 40 loaded, 10 visible and first visible 25, 30 <= 30 triggers a
        // request, unless the server total is 40 or less.
        if (!loading && (totalLoadedItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)
                && mTotalItemCount != -1 && totalLoadedItemCount < mTotalItemCount) { // End has been reached

            current_page++;

            onLoadMore(current_page);

            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}
