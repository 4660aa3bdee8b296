/*
 * Shows a web page on top of BaseHtmlActivity. start packs a title and a URL into the extras, and
 * getTitleText reads the title back. Pull-to-refresh is turned off. Any URL that does not begin
 * with "http" goes to AFUtil.openScheme and counts as handled; any other URL, and null, returns
 * false.
 */
package cn.bridevex.midou.uis.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.bridevex.midou.R;

import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseHtmlActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * 网络加载Html页面
 */
public class HtmlActivity extends BaseHtmlActivity {

    /**
     * 启动页面
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void start(BaseActivity activity, String title, String url) {
        // The "title" key must match the one getTitleText reads.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        activity.startActivity(HtmlActivity.class, bundle);
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void statusbarLightMode() {
        // Both utilities are applied: a white status bar with dark icons.
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // mLayoutRefresh comes from the base class; refresh is disabled after the base setup has
        // run.
        mLayoutRefresh.setEnabled(false);
    }

    @Override
    protected OnLoadUrl getOnLoadUrl() {
        return new OnLoadUrl() {
            @Override
            public boolean onLoadUrl(String url) {
                // The prefix check also matches https. Any other scheme is opened through AFUtil,
                // and returning true reports it as handled.
                if (url != null && !url.startsWith("http")) {
                    AFUtil.openScheme(HtmlActivity.this, url);
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_html;
    }
}
