/*
 * Builds one TextView tab per page title of a ViewPager inside a horizontal LinearLayout wrapped
 * by this scroll view, and draws the underline, the indicator and the dividers itself in onDraw.
 * setViewPager must be called first: it registers the inner PageListener and builds the tabs.
 * While the user swipes, PageListener stores the page and the swipe fraction, scrolls the strip
 * and redraws, so the indicator slides between tabs. The tab styled as selected changes only on
 * onPageSelected, and each page event is passed on to the delegate listener after the strip's own
 * handling.
 */
package com.leo.afbaselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one text tab per page title, an indicator under the current tab that
 * follows the swipe, an underline across the strip and optional dividers between tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** ITEM_MATCH: the tabs share the width; ITEM_WARP: each tab is as wide as its text */
    public enum TabAddWay {ITEM_MATCH, ITEM_WARP}

    /**
     * Called after a tap has already asked the pager for that page.
     */
    public interface OnTabClickListener {
        void onClick(int position);
    }

    /** told the page position whenever a page becomes selected */
    public interface PagerPostion {
        void setpostion(int position);
    }

    /**
     * Child i is the tab of page i; onDraw, scrollToChild and updateTabStyles rely on this order.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabClickListener onTabClickListener;
    private PagerPostion pagerPostion;

    /**
     * The page at the left of the current swipe and the fraction (0 to 1) of the way to the next
     * page; these drive the indicator and the scroll.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Drives the text style only, separate from currentPosition, which moves during a drag.
     */
    private int selectedPosition;

    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private int indicatorColor = Color.BLACK;
    private int underlineColor = Color.LTGRAY;
    private int textSize;
    private int selectedTextSize;
    private int indicatorHeight;
    private int underlineHeight;
    private final int tabPadding;
    private final int dividerPadding;
    private boolean drawDivider;
    private TabAddWay tabAddWay = TabAddWay.ITEM_WARP;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width so ITEM_MATCH tabs can share
        // it; will-not-draw false keeps onDraw running.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Unselected text is kept in px (14 sp converted with scaledDensity) while the selected
        // size stays in sp, so both start at the same visual size.
        textSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
        selectedTextSize = 14;
        indicatorHeight = (int) (2 * density);
        // The underline is 1 dp and the indicator 2 dp; for example, density 3 gives 3 px and 6
        // px.
        underlineHeight = (int) density;
        tabPadding = (int) (16 * density);
        dividerPadding = (int) (12 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        // Both positions start at the pager's current page, so the first draw marks it before any
        // page event arrives.
        selectedPosition = currentPosition = pager.getCurrentItem();
        buildTabs();
    }

    /** builds the tabs from the pager's titles */
    private void buildTabs() {
        // Clearing first means a second setViewPager replaces the tabs instead of adding more.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A per-iteration copy, so each click handler keeps its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Setting the page fires PageListener, which restyles the tabs; the external listener
            // hears of the tap afterwards.
            tab.setOnClickListener(v -> {
                pager.setCurrentItem(position);
                if (onTabClickListener != null) {
                    onTabClickListener.onClick(position);
                }
            });
            tabsContainer.addView(tab);
        }
        updateTabLayout();
        updateTabStyles();
    }

    private void updateTabLayout() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // ITEM_MATCH gives width 0 with weight 1, so three tabs on a 900 px strip get 300 px
            // each; ITEM_WARP sizes each tab to its text plus padding.
            tabsContainer.getChildAt(i).setLayoutParams(tabAddWay == TabAddWay.ITEM_MATCH
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The selected tab takes its size in sp, the others in px, matching the units of the
            // two fields.
            if (i == selectedPosition) {
                tab.setTextColor(selectedTextColor);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
            } else {
                tab.setTextColor(textColor);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        // Setters that change colours or sizes rely on this redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Before the tabs exist there is no child at currentPosition to place the indicator under.
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole tab row, which can be wider than the visible strip, in the
        // bottom underlineHeight px.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // While swiping, both edges are blended toward the next tab; for example, offset 0.25
        // between left edges 0 and 200 gives left 50.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        // A divider is drawn at the right edge of every tab but the last, inset dividerPadding
        // from the top and the bottom.
        if (drawDivider) {
            paint.setColor(Color.LTGRAY);
            for (int i = 0; i < count - 1; i++) {
                float x = tabsContainer.getChildAt(i).getRight();
                canvas.drawLine(x, dividerPadding, x, height - dividerPadding, paint);
            }
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // x is the point inside the tab that matches the swipe fraction.
            int x = tab.getLeft() + (int) (offset * tab.getWidth());
            // The scroll centres that point's tab: a tab at left 400 and width 200 with offset 0.5
            // on a 1000 px strip gives x 500 and scrollTo 100. HorizontalScrollView clamps values
            // past either end.
            scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the page on the left even when swiping back.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The selected style moves as soon as the pager picks a page, not during the drag.
            selectedPosition = position;
            updateTabStyles();
            if (pagerPostion != null) {
                pagerPostion.setpostion(position);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest the offset is reset and the position re-read, so the indicator sits under
            // the current page even if the last scroll callback left a fraction.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Only one delegate is kept; a second call replaces the first.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setOnPagerPositionListener(PagerPostion listener) {
        pagerPostion = listener;
    }

    /** colour of the tabs not selected, as a colour resource */
    public void setTextColor(int colorResId) {
        // Takes a colour resource id, not a colour value; it is resolved once here and applied to
        // every unselected tab at once.
        textColor = ContextCompat.getColor(getContext(), colorResId);
        updateTabStyles();
    }

    /** text size of the tabs not selected, in px */
    public void setTextSize(int px) {
        // Applies at once to every unselected tab.
        textSize = px;
        updateTabStyles();
    }

    /** text size of the selected tab, in sp */
    public void setSelectedTextSize(int sp) {
        selectedTextSize = sp;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int colorResId) {
        // Takes a colour resource id; it is resolved once here.
        selectedTextColor = ContextCompat.getColor(getContext(), colorResId);
        updateTabStyles();
    }

    public void setIndicatorColorResource(int colorResId) {
        // Only a redraw is needed, since the indicator is painted in onDraw.
        indicatorColor = ContextCompat.getColor(getContext(), colorResId);
        invalidate();
    }

    /** colour of the line across the strip, as a colour resource */
    public void setUnderlineColor(int colorResId) {
        underlineColor = ContextCompat.getColor(getContext(), colorResId);
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        // Heights are read on each onDraw, so a redraw is enough.
        underlineHeight = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setDrawDivider(boolean drawDivider) {
        // Divider colour is fixed at light grey; this switch only turns the lines on or off.
        this.drawDivider = drawDivider;
        invalidate();
    }

    public void setTabAddWay(TabAddWay way) {
        tabAddWay = way;
        // This works before or after setViewPager, because buildTabs applies the current tabAddWay
        // to new tabs.
        updateTabLayout();
    }
}
