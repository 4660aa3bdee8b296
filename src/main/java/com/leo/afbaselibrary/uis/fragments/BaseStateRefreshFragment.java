package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.widgets.StateLayout;

/**
 * Fragment loaded by onRefresh(): pull-to-refresh on pre_refresh (if present) and a stateLayout
 * whose empty or error view reloads when tapped. The first load is posted after init; onRefresh
 * ends with loadingComplete(state).
 */
public abstract class BaseStateRefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private StateLayout stateLayout;

    @Override
    public void init(Bundle savedInstanceState) {
        stateLayout = getView().findViewById(R.id.stateLayout);
        stateLayout.setErrorAndEmptyAction(v -> autoRefresh());
        refreshLayout = getView().findViewById(R.id.pre_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
        new Handler(Looper.getMainLooper()).post(this::autoRefresh);
    }

    private void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    /** 0 content, 1 empty (getEmptyTip()), 2 progress, 3 error; also stops the refresh spinner */
    protected void loadingComplete(int state) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        stateLayout.showState(state, getEmptyTip());
    }

    protected String getEmptyTip() {
        return getString(R.string.empty);
    }
}
