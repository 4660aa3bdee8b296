package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.widgets.StateLayout;

/**
 * Fragment loaded by loadData() inside a stateLayout: progress until loadingComplete(state), and
 * a tap on the empty or error view loads again. The first loadData() is posted after init.
 */
public abstract class BaseStateLoadingFragment extends BaseFragment {
    protected StateLayout stateLayout;

    public abstract void loadData();

    @Override
    public void init(Bundle savedInstanceState) {
        stateLayout = getView().findViewById(R.id.stateLayout);
        stateLayout.showProgressView(getString(R.string.loading));
        stateLayout.setErrorAndEmptyAction(v -> loadData());
        new Handler(Looper.getMainLooper()).post(this::loadData);
    }

    /** 0 content, 1 empty (getEmptyTip()), 2 progress, 3 error */
    protected void loadingComplete(int state) {
        stateLayout.showState(state, getEmptyTip());
    }

    protected String getEmptyTip() {
        return getString(R.string.empty);
    }
}
