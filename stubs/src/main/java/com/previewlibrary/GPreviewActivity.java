// Stand-in for the preview library's GPreviewActivity (com.previewlibrary is not available here).
package com.previewlibrary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.List;

/**
 * Pages through the images GPreviewBuilder passes, one photo fragment (the builder's fragment
 * class, else BasePhotoFragment) per image, starting at the current index, with an indicator at
 * the bottom (one dot per image), shown for more than one image unless single show type is on.
 */
public class GPreviewActivity extends FragmentActivity {

    static final String KEY_DATA = "imagePaths";
    static final String KEY_INDEX = "position";
    static final String KEY_FRAGMENT = "className";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_SINGLE_SHOW_TYPE = "isSingleShowType";
    static final String KEY_FULLSCREEN = "isFullscreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(KEY_FULLSCREEN, true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        final List<IThumbViewInfo> items = intent.getParcelableArrayListExtra(KEY_DATA);
        @SuppressWarnings("unchecked")
        Class<? extends BasePhotoFragment> fragmentType = (Class<? extends BasePhotoFragment>) intent.getSerializableExtra(KEY_FRAGMENT);
        final Class<? extends BasePhotoFragment> type = fragmentType != null ? fragmentType : BasePhotoFragment.class;
        final boolean singleFling = intent.getBooleanExtra(KEY_SINGLE_FLING, false);

        // The screen is built here with a plain ViewPager and a text indicator of filled and
        // hollow circles, where the preview library inflates its own layout and draws a dot or
        // number indicator. The thumbnail bounds from getBounds are never read, so nothing zooms
        // in from the thumbnail or back to it, as the library's preview does.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.newInstance(type, items.get(position), singleFling);
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        root.addView(pager);
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setPadding(0, 0, 0, 60);
        indicator.setVisibility(items.size() > 1 || intent.getBooleanExtra(KEY_SINGLE_SHOW_TYPE, true) ? View.VISIBLE : View.GONE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText(dots(position, items.size()));
            }
        });
        int index = intent.getIntExtra(KEY_INDEX, 0);
        pager.setCurrentItem(index);
        indicator.setText(dots(index, items.size()));
        setContentView(root);
    }

    private static String dots(int position, int count) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append(i == position ? "●" : "○");
        }
        return dots.toString();
    }

    @Override
    protected void onDestroy() {
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        super.onDestroy();
    }
}
