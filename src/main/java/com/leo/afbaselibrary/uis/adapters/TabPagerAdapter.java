/*
 * Supplies a ViewPager with one fragment per item: the count follows the item list, the provider
 * builds each fragment by position, and the item's string form becomes the tab title.
 */
package com.leo.afbaselibrary.uis.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per item; the provider makes each page's fragment and an item's toString() is its tab
 * title.
 */
public class TabPagerAdapter<T> extends FragmentPagerAdapter {
    /**
     * Kept as given, so the page count follows changes to the list once the pager is notified.
     */
    private final List<T> items;
    private final ContentProvider provider;

    public interface ContentProvider {
        Fragment getContent(int position);
    }

    public TabPagerAdapter(FragmentManager fm, List<T> items, ContentProvider provider) {
        super(fm);
        this.items = items;
        this.provider = provider;
    }

    @Override
    public Fragment getItem(int position) {
        return provider.getContent(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(items.get(position));
    }
}
