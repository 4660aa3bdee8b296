package com.leo.afbaselibrary.widgets;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

/**
 * Pull-to-refresh (the SwipeRefreshLayout may be absent) and load-more of a list: when the list
 * shows its end and more pages exist, onLoadMore runs once; no load starts while one is busy
 * (from startLoading or a load-more until refreshComplete).
 */
public class SwipeRefreshHelper {
    private final SwipeRefreshLayout refreshLayout;
    private boolean loading = true;
    private boolean loadMoreEnable = true;

    public SwipeRefreshHelper(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, Runnable onRefresh, final Runnable onLoadMore) {
        this.refreshLayout = refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(onRefresh::run);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (!loading && loadMoreEnable && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0
                        && !rv.canScrollVertically(1)) {
                    loading = true;
                    onLoadMore.run();
                }
            }
        });
    }

    /** shows the refresh spinner (unless pulling is switched off) */
    public void autoRefresh() {
        if (refreshLayout != null && refreshLayout.isEnabled()) {
            refreshLayout.setRefreshing(true);
        }
    }

    public void startLoading() {
        loading = true;
    }

    public void refreshComplete() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }
}
