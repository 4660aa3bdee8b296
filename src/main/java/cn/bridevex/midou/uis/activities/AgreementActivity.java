/*
 * Shows an agreement whose type code arrives in the "value_2" extra. The type sets the title and
 * selects which rich text is fetched. getTitleText reads the extra into value, and onRefresh
 * parses value as an int, requests the text and renders it into the WebView. So onRefresh depends
 * on getTitleText having run first: a null or non-numeric value makes Integer.parseInt throw. Both
 * views are assigned by the generated view binding.
 */
package cn.bridevex.midou.uis.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.constants.Constants;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.utils.RichTextUtil;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

public class AgreementActivity extends BaseStateRefreshingActivity {

    /**
     * Package-private so the generated binding class in the same package can assign it.
     */
    TextView preVRight;
    WebView preWebView;

    private String value;

    /**
     * "value_1" is also written here, but nothing in this class reads it; only "value_2"
     * determines what is shown.
     */
    public static void start(BaseActivity activity, String value_1, String value_2) {
        Bundle bundle = new Bundle();
        bundle.putString("value_1", value_1);
        bundle.putString("value_2", value_2);
        activity.startActivity(AgreementActivity.class,bundle);
    }

    public static void start(BaseActivity activity, Constants.AgreementType type) {
        Bundle bundle = new Bundle();
        bundle.putString("value_2", type.getValue());
        activity.startActivity(AgreementActivity.class,bundle);
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected String getTitleText() {
        // Also caches the type code in value as a side effect, which onRefresh later needs.
        value = getIntent().getStringExtra("value_2");
        return Constants.AgreementType.getAgreementNameByValue(value);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The right-hand header view is emptied and hidden, so its bound click handler cannot be
        // reached from the screen.
        preVRight.setText("");
        preVRight.setVisibility(View.GONE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_agreement;
    }

    public void onViewClicked() {
        if (beFastClick()) {

        }
    }

    @Override
    public void onRefresh() {
        // The request is bound to the activity lifecycle, so the callbacks below are not delivered
        // after the screen is torn down.
        NetService.getInstance()
                .richText(Integer.parseInt(value))
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        showToast(ae.getDisplayMessage());
                        // On error, a toast is shown and the loading state ends with code 3.
                        loadingComplete(3);
                    }

                    @Override
                    public void onNext(String s) {
                        // Non-empty text is rendered and reported with code 0; an empty or null
                        // response is reported with code 1.
                        if (!TextUtils.isEmpty(s)) {
                            RichTextUtil.setRichText(AgreementActivity.this, preWebView, s, null);
                            loadingComplete(0);
                        } else {
                            loadingComplete(1);
                        }
                    }

                });
    }

}
