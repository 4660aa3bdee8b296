/*
 * Reuses the HtmlActivity screen to show a page whose title comes from the value_1 extra. When the
 * caller also passes value_2, the screen fetches that rich text from the server and renders it
 * into the pre_web_view view.
 */
package cn.bridevex.midou.uis.activities.user;

import android.os.Bundle;

import cn.bridevex.midou.R;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.HtmlActivity;
import cn.bridevex.midou.utils.RichTextUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;

public class AdvertisionActivity extends HtmlActivity {

    @Override
    protected String getTitleText() {
        // Setting the status bar to dark icons here is a side effect of the base class asking for
        // the title.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        return getIntent().getStringExtra("value_1");
    }

    /**
     * The settings' agreement rows pass the agreement type as value_2 and no url: that page shows
     * the agreement's rich text.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Without value_2 the screen is left as HtmlActivity set it up, and no request is made.
        if (!getIntent().hasExtra("value_2")) return;
        // bindLifeCycle ties the request to this activity's lifecycle. A failed request shows only
        // a toast, and the view stays empty.
        NetService.getInstance().richText(getIntent().getIntExtra("value_2", 0)).compose(this.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        RichTextUtil.setRichText(AdvertisionActivity.this, findViewById(R.id.pre_web_view), s, null);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_html;
    }

    @Override
    protected HtmlActivity.OnLoadUrl getOnLoadUrl() {
        // A null listener here means no url-load callback is given to the base class.
        return null;
    }
}
