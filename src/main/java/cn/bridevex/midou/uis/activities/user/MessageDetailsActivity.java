/*
 * Shows one message's rich-text body in a WebView under the title "消息详情". The body comes from the
 * intent extra "value_1" and is read when the title is requested. onRefresh renders it and then
 * calls loadingComplete(0). The right-hand title button is emptied and hidden.
 */
package cn.bridevex.midou.uis.activities.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.utils.RichTextUtil;

import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

public class MessageDetailsActivity extends BaseStateRefreshingActivity {
    WebView preWebView;
    TextView preVRight;
    private String value;

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected String getTitleText() {
        // onRefresh renders whatever this stores; if the extra is absent, value stays null and
        // null is passed to RichTextUtil.
        value = getIntent().getStringExtra("value_1");
        return "消息详情";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        preVRight.setText("");
        preVRight.setVisibility(View.GONE);
    }

    public void onViewClicked() {
        if (beFastClick()) {
            return;
        }
    }

    @Override
    public void onRefresh() {
        RichTextUtil.setRichText(this, preWebView, value, null);
        loadingComplete(0);
    }

}
