package cn.bridevex.midou.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Sets up a RecyclerView that sits inside a scroll view: the outer view does the scrolling.
 */
public class DealScrollRecyclerView {
    private static final DealScrollRecyclerView INSTANCE = new DealScrollRecyclerView();

    private DealScrollRecyclerView() {
    }

    public static DealScrollRecyclerView getInstance() {
        return INSTANCE;
    }

    public void dealAdapter(RecyclerView.Adapter<?> adapter, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }
}
