/*
 * Drives the get-code label through one request. getCode disables the label and calls NetService
 * with the phone and the type's name. On error, the label is re-enabled and the message is
 * toasted. On success, countDown ticks once a second on the main thread, writing the seconds left
 * into the label until it restores the saved text and re-enables it. Both the request and the
 * timer are composed with the activity's bindLifeCycle.
 */
package cn.bridevex.midou.utils;

import android.widget.TextView;

import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Requests an SMS verification code and runs the 60 s countdown on the "get code" label: the label
 * is disabled and shows the seconds left, then gets its own text back and is enabled again.
 */
public class CheckCodePresenter {
    private static final int COUNT_DOWN_SECONDS = 60;

    private final BaseActivity activity;
    private final TextView codeView;
    /**
     * Captured at construction, so the label must already show its own text when the presenter is
     * created.
     */
    private final CharSequence codeText;

    /**
     * The name of each constant is the "type" sent to common/sendsms.
     */
    public enum VerifyCodeType {
        BIND_PHONE
    }

    public CheckCodePresenter(BaseActivity activity, TextView codeView) {
        this.activity = activity;
        this.codeView = codeView;
        this.codeText = codeView.getText();
    }

    public void getCode(String phone, VerifyCodeType type) {
        // Disabled before the request so taps while it is pending cannot send another one.
        codeView.setEnabled(false);
        // type.name() is sent as is, for example "BIND_PHONE".
        NetService.getInstance().getVerifyCode(phone, type.name()).compose(activity.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        codeView.setEnabled(true);
                        activity.showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        countDown();
                    }
                });
    }

    private void countDown() {
        // Emits ticks 0 to 60, the first one at once and then one per second. Ticks 0 to 59 show
        // 60s down to 1s, and tick 60 gives 0, which restores the label after 60 seconds.
        Observable.intervalRange(0, COUNT_DOWN_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
                .compose(activity.<Long>bindLifeCycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        long left = COUNT_DOWN_SECONDS - tick;
                        if (left > 0) {
                            // "%ss" shows the count with an "s" suffix, such as "59s".
                            codeView.setText(String.format("%ss", left));
                        } else {
                            codeView.setText(codeText);
                            codeView.setEnabled(true);
                        }
                    }
                });
    }
}
