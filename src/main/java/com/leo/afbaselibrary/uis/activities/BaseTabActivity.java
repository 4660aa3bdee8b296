package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.uis.adapters.TabPagerAdapter;
import com.leo.afbaselibrary.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen of tabbed pages (pre_tab_layout over pre_view_pager), one page per item of mItems.
 * init calls getData(), which fills mItems and then builds the pages with initPager() and
 * initTabView().
 */
public abstract class BaseTabActivity<T> extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener, TabPagerAdapter.ContentProvider {
    protected final List<T> mItems = new ArrayList<>();
    protected TabPagerAdapter<T> mAdapter;
    protected ViewPager mPager;
    protected PagerSlidingTabStrip mTabLayout;

    protected abstract void getData();

    protected abstract void initPager();

    protected abstract void initTabView();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mPager = getView(R.id.pre_view_pager);
        mTabLayout = getView(R.id.pre_tab_layout);
        getData();
    }

    /** height of the strip's underline, in dp */
    protected int getUnderLineHeight() {
        return 1;
    }

    protected boolean isDrawDivider() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
