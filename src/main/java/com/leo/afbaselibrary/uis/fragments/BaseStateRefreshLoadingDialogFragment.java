package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.widgets.StateLayout;
import com.leo.afbaselibrary.widgets.SwipeRefreshHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list fragment (pre_recycler_view, pre_refresh, stateLayout): loadData(page) fetches a page
 * into mItems (page 1 replaces, later pages append) and ends with loadingComplete(success,
 * totalPages). Pulling reloads page 1, reaching the end loads the next page while there are more.
 * An empty page 1 shows the empty view; a failed page 1 the error view, whose tap reloads. The
 * first load is posted after init. dealLeackCanary() is the teardown hook.
 */
public abstract class BaseStateRefreshLoadingDialogFragment<T> extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener<T> {
    /** scroll state of a list at rest, for the subclasses' scroll listeners */
    protected static final int SCROLL_STATE_IDLE = RecyclerView.SCROLL_STATE_IDLE;

    protected final List<T> mItems = new ArrayList<>();
    protected int mCurrPage = 1;
    protected MultiItemTypeAdapter<T> mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mLayoutRefresh;
    protected StateLayout stateLayout;
    /** set false before super.init to leave out the row dividers */
    protected boolean isdivider = true;
    private SwipeRefreshHelper refreshHelper;

    protected abstract MultiItemTypeAdapter<T> getAdapter();

    protected abstract void loadData(int page);

    protected abstract void dealLeackCanary();

    @Override
    protected void dealLeakCanary() {
        dealLeackCanary();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        View root = getView();
        mRecyclerView = root.findViewById(R.id.pre_recycler_view);
        mLayoutRefresh = root.findViewById(R.id.pre_refresh);
        stateLayout = root.findViewById(R.id.stateLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (isdivider) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        stateLayout.setErrorAndEmptyAction(v -> onfresh());
        refreshHelper = new SwipeRefreshHelper(mLayoutRefresh, mRecyclerView, this::onfresh, this::loadMore);
        new Handler(Looper.getMainLooper()).post(() -> {
            refreshHelper.autoRefresh();
            onfresh();
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position) {
    }

    /** reloads page 1; before the view is set up it does nothing (init's first load follows) */
    public void onfresh() {
        if (refreshHelper == null) {
            return;
        }
        mCurrPage = 1;
        refreshHelper.startLoading();
        loadData(1);
    }

    private void loadMore() {
        mCurrPage++;
        loadData(mCurrPage);
    }

    /** end of a load; success with totalPages: more pages are loaded while mCurrPage < totalPages */
    protected void loadingComplete(boolean success, int totalPages) {
        if (success) {
            if (mCurrPage == 1 && mItems.isEmpty()) {
                stateLayout.showEmptyView(getEmptyTip());
            } else {
                stateLayout.showContentView();
            }
            refreshHelper.setLoadMoreEnable(mCurrPage < totalPages);
        } else if (mCurrPage == 1) {
            stateLayout.showErrorView("加载失败 点击重新加载");
        } else {
            mCurrPage--;
        }
        refreshHelper.refreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    protected String getEmptyTip() {
        return getString(R.string.empty);
    }
}
