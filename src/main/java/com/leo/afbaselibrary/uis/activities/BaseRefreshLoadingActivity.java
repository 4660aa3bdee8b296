package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.widgets.SwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list screen (pre_recycler_view, pre_refresh): loadData(page) fetches a page into mItems
 * (page 1 replaces, later pages append) and ends with refreshComplete. Pulling reloads page 1,
 * reaching the end loads the next page while there are more. The first load is posted after init.
 */
public abstract class BaseRefreshLoadingActivity<T> extends BaseSwipeBackActivity implements MultiItemTypeAdapter.OnItemClickListener<T> {
    protected final List<T> mItems = new ArrayList<>();
    protected int mCurrPage = 1;
    protected MultiItemTypeAdapter<T> mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshHelper mSwipeRefreshHelper;
    /** set false before super.init to leave out the row dividers */
    protected boolean isdivider = true;

    protected abstract MultiItemTypeAdapter<T> getAdapter();

    protected abstract void loadData(int page);

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mRecyclerView = getView(R.id.pre_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (isdivider && isShowDivider()) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshHelper = new SwipeRefreshHelper(getView(R.id.pre_refresh), mRecyclerView, this::onfresh, this::loadMore);
        new Handler(Looper.getMainLooper()).post(this::autoRefresh);
    }

    protected boolean isShowDivider() {
        return true;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position) {
    }

    /** shows the refresh spinner and reloads page 1 */
    protected void autoRefresh() {
        mSwipeRefreshHelper.autoRefresh();
        onfresh();
    }

    /** reloads page 1; mItems is replaced only when the page arrives */
    public void onfresh() {
        mCurrPage = 1;
        mSwipeRefreshHelper.startLoading();
        loadData(1);
    }

    private void loadMore() {
        mCurrPage++;
        loadData(mCurrPage);
    }

    /** end of a load whose page count is unknown: more pages are tried while loads succeed */
    protected void refreshComplete(boolean success) {
        finishLoad(success);
        if (success) {
            mSwipeRefreshHelper.setLoadMoreEnable(true);
        }
    }

    /** end of a load; success with totalPages: more pages are loaded while mCurrPage < totalPages */
    protected void refreshComplete(boolean success, int totalPages) {
        finishLoad(success);
        if (success) {
            mSwipeRefreshHelper.setLoadMoreEnable(mCurrPage < totalPages);
        }
    }

    private void finishLoad(boolean success) {
        mSwipeRefreshHelper.refreshComplete();
        mAdapter.notifyDataSetChanged();
        if (!success && mCurrPage > 1) {
            mCurrPage--;
        }
    }
}
