/*
 * Resets the account password. The user enters a mobile number, requests a code through
 * CheckCodePresenter, enters the new password twice and ticks the agreement. The two password
 * fields each get a touch listener that switches masked and plain text when the right-hand icon is
 * tapped. onViewClicked dispatches every tap: agreement toggling, opening the agreement or privacy
 * page, requesting the code and submitting. resetPassword checks the fields in a fixed order,
 * calls the server, then closes the other tracked activities and this one.
 */
package cn.bridevex.midou.uis.activities.password;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.constants.Constants;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.AgreementActivity;
import cn.bridevex.midou.utils.CheckCodePresenter;
import cn.bridevex.midou.utils.CommonUtil;

import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * 重置密码类
 */
public class ResetPasswordActivity extends BaseSwipeBackActivity {
    EditText etMobile;
    EditText etCode;
    TextView tvCode;
    EditText etPassword;
    EditText etPasswordRepeat;
    TextView tvEnsure;
    TextView tvAgreementNor;
    /**
     * Built in initViews around tvCode and used only when tv_code is tapped.
     */
    private CheckCodePresenter checkCodePresenter;

    @Override
    protected void initViews( Bundle savedInstanceState ) {
        checkCodePresenter = new CheckCodePresenter(this, tvCode);
        //设置密码可见
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                Drawable[] drawables = etPassword.getCompoundDrawables();
                // A field with no right-hand icon never toggles.
                if (drawables[DRAWABLE_RIGHT] == null) {
                    return false;
                }
                // Acts only when the finger lifts. Every path returns false, so the field still
                // handles the touch itself, for focus and cursor placement.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The tap must land on the icon's horizontal band. With a width of 600, right
                // padding of 20 and an icon 48 wide, only x greater than 532 toggles.
                if (event.getX() > (etPassword.getWidth() - etPassword.getPaddingRight() - drawables[DRAWABLE_RIGHT].getIntrinsicWidth())) {
                    // 0x91 (visible text) switches to 0x81 (hidden), and any other type, including
                    // the starting one, switches to 0x91. The selected state is true only with 0x91.
                    if (etPassword.getInputType() == 0x91) {
                        etPassword.setInputType(0x81);
                        etPassword.setSelected(false);
                    } else {
                        etPassword.setInputType(0x91);
                        etPassword.setSelected(true);
                    }
                    // The cursor is put back at the end of the text after the input type changes.
                    etPassword.setSelection(etPassword.getText().length());
                }
                return false;
            }
        });
        //设置密码可见
        etPasswordRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                final int DRAWABLE_RIGHT = 2;
                Drawable[] drawables = etPasswordRepeat.getCompoundDrawables();
                if (drawables[DRAWABLE_RIGHT] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The same hit test and toggle as etPassword, applied to the repeat field.
                if (event.getX() > (etPasswordRepeat.getWidth() - etPasswordRepeat.getPaddingRight() - drawables[DRAWABLE_RIGHT].getIntrinsicWidth())) {
                    if (etPasswordRepeat.getInputType() == 0x91) {
                        etPasswordRepeat.setInputType(0x81);
                        etPasswordRepeat.setSelected(false);
                    } else {
                        etPasswordRepeat.setInputType(0x91);
                        etPasswordRepeat.setSelected(true);
                    }
                    etPasswordRepeat.setSelection(etPasswordRepeat.getText().length());
                }
                return false;
            }
        });
    }

    @Override
    protected void statusbarLightMode() {
        // The status bar is set to white with dark content.
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Target of the click bindings for this screen. beFastClick discards rapid repeat taps before
     * the switch.
     */
    public void onViewClicked( View view ) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_agreement_nor:
                // The agreement checkbox is kept only as this view's selected state, which
                // resetPassword checks before submitting.
                tvAgreementNor.setSelected(!tvAgreementNor.isSelected());
                break;
            case R.id.tv_agreement:
                AgreementActivity.start(this, Constants.AgreementType.AGREEMENT);
                break;
            case R.id.tv_privacy:
                AgreementActivity.start(this, Constants.AgreementType.PRIVACY);
                break;
            case R.id.tv_code:
                // Sends the raw mobile text with the BIND_PHONE code type. Any checking of the
                // number happens inside CheckCodePresenter.
                checkCodePresenter.getCode(CommonUtil.getEditText(etMobile), CheckCodePresenter.VerifyCodeType.BIND_PHONE);
                break;
            case R.id.tv_ensure:
                resetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * The checks stop at the first failure with its own toast. With all fields filled but the
     * password "12345", the short-length toast appears even when the repeat differs, because
     * length is checked before equality.
     */
    private void resetPassword() {
        if (TextUtils.isEmpty(CommonUtil.getEditText(etMobile))) {
            showToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(CommonUtil.getEditText(etCode))) {
            showToast("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(CommonUtil.getEditText(etPassword))) {
            showToast("请输入密码");
            return;
        } else if (CommonUtil.getEditText(etPassword).length() < 6) {
            showToast("新密码长度不足6位");
            return;
        } else if (TextUtils.isEmpty(CommonUtil.getEditText(etPasswordRepeat))) {
            showToast("请再次输入密码");
            return;
        } else if (!TextUtils.equals(CommonUtil.getEditText(etPasswordRepeat), CommonUtil.getEditText(etPassword))) {
            showToast("两次输入的密码不一致");
            return;
        } else if (!tvAgreementNor.isSelected()) {
            showToast("请先阅读并同意用户协议");
            return;
        }

        showProgressDialog(getString(R.string.wait));
        // Disabling the button blocks a second submit while the request runs. Both callbacks
        // enable it again.
        tvEnsure.setEnabled(false);
        NetService.getInstance().resetPassword(CommonUtil.getEditText(etMobile), CommonUtil.getEditText(etCode), CommonUtil.getEditText(etPassword))
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError( ApiException e ) {
                        showToast(e.getDisplayMessage());
                        tvEnsure.setEnabled(true);
                        hideProgress();
                    }

                    @Override
                    public void onNext( String result ) {
                        tvEnsure.setEnabled(true);
                        showToast("重置密码成功");
                        // The string passed is this class's simple name. ActivityUtil finishes the
                        // other activities it tracks, then finish closes this one.
                        ActivityUtil.finishAllNotThis("ResetPasswordActivity");
                        finish();
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected String getTitleText() {
        return "重置密码";
    }
}
