package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.leo.afbaselibrary.R;

/**
 * Screen with an optional header: pre_tv_title shows getTitleText() and pre_v_back goes back.
 * getTitleText() runs once, before initViews().
 */
public abstract class BaseHeaderActivity extends BaseActivity {

    protected abstract String getTitleText();

    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        String title = getTitleText();
        TextView titleView = findViewById(R.id.pre_tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        View back = findViewById(R.id.pre_v_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        initViews(savedInstanceState);
    }
}
