/*
 * Adds a StateLayout to the refresh-and-load-more activity base, switching the whole page between
 * content, empty, progress and error views. init looks up the layout and wires its error and empty
 * click to onfresh, so init must run before any state call. After each refresh or load, initState
 * picks the view from the success flag, the inherited mCurrPage and mItems before the parent's
 * completion handling runs. showState lets subclasses force a view directly.
 */
package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.view.View;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.widgets.StateLayout;
import com.leo.afbaselibrary.widgets.emptyprovider.FadeViewAnimProvider;

/**
 * 对于刷新加载，并占整个页面的界面
 * 没有内容 错误 进度页面的切换
 * 如果第一页加载失败则切换到错误页面
 * 如果加载成功则在有数据的时候切换到内容页面 无数据则切换到空页面
 */

public abstract class BaseStateRefreshingLoadingActivity<T> extends BaseRefreshLoadingActivity<T> {
    /**
     * Null until init runs, and every state method dereferences it.
     */
    protected StateLayout stateLayout;

    /**
     * Codes taken by showState; any other value leaves the view unchanged.
     */
    protected static final int STATE_CONTENT = 0;
    protected static final int STATE_EMPTY = 1;
    protected static final int STATE_PROGRESS = 2;
    protected static final int STATE_ERROR = 3;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        stateLayout = getView(R.id.stateLayout);
        initStateLayout();
    }

    protected void initStateLayout() {
        stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
        stateLayout.setErrorAndEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error or empty view reloads through onfresh.
                onfresh();
            }
        });
    }

    /**
     * 刷新完成后根据结果切换页面状态
     */
    @Override
    protected void refreshComplete(boolean success) {
        initState(success);
        super.refreshComplete(success);
    }

    /**
     * 加载完成后根据结果切换页面状态
     */
    protected void loadingComplete(boolean success, int totalPages) {
        initState(success);
        super.refreshComplete(success, totalPages);
    }

    protected void initState(boolean success) {
        if (success) {//加载成功则按是否有数据显示空页面或内容页面
            // The empty view appears only when page 1 succeeds with no items; page 2 with 0 items
            // still shows content.
            if (mCurrPage == 1 && mItems.size() == 0) {
                stateLayout.showEmptyView(getEmptyTip());
            } else {
                stateLayout.showContentView();
            }
        } else {
            // A failed later page keeps the current view, so items already loaded stay visible.
            if (mCurrPage == 1) {//只有第一页才显示错误页面
                stateLayout.showErrorView("加载失败 点击重新加载");
            }
        }
    }

    protected void showState(int state) {
        switch (state) {
            case STATE_EMPTY:
                stateLayout.showEmptyView(getEmptyTip());
                break;
            case STATE_ERROR:
                stateLayout.showErrorView(getString(R.string.error));
                break;
            case STATE_PROGRESS:
                stateLayout.showProgressView(getString(R.string.loading));
                break;
            case STATE_CONTENT:
                stateLayout.showContentView();
                break;
        }
    }

    protected String getEmptyTip() {
        return getString(R.string.empty);
    }
}
