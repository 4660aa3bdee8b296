/*
 * A swipe-back screen that shows the activity_main2 layout titled "g", sets up no views, and
 * closes on back.
 */
package cn.bridevex.midou.uis.fragments;

import android.os.Bundle;

import cn.bridevex.midou.R;

import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

public class Main2Activity extends BaseSwipeBackActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main2;
    }

    @Override
    protected String getTitleText() {
        return "g";
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity, without calling the superclass handler.
        finish();
    }
}
