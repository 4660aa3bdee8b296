package cn.bridevex.midou.uis.activities.user;

import cn.bridevex.midou.R;
import cn.bridevex.midou.uis.activities.HtmlActivity;

import com.gyf.barlibrary.ImmersionBar;

public class AdvertisionActivity extends HtmlActivity {

    @Override
    protected String getTitleText() {
        // Setting the status bar style is a side effect of building the title.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // The title comes from the launching intent's value_1 extra, which is null if the caller
        // did not set it.
        return getIntent().getStringExtra("value_1");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_html;
    }

    @Override
    protected HtmlActivity.OnLoadUrl getOnLoadUrl() {
        return null;
    }
}
