/*
 * Runs a two-step screen that binds a phone number to the logged-in account. A watcher regroups
 * the phone digits as the user types, and watchers on both fields select the confirm arrow once
 * the formatted phone reaches 13 characters and the code reaches 6. Tapping the request button
 * sends the phone, with spaces stripped, to CheckCodePresenter and reveals the code field. Tapping
 * the arrow calls modify(), which posts phone, code and the stored token to NetService.bindMobile.
 * On success it flags the stored user and moves on to one of two screens, chosen by the boolean
 * extra read in initViews.
 */
package cn.bridevex.midou.uis.activities.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.utils.CheckCodePresenter;
import cn.bridevex.midou.utils.CommonUtil;
import cn.bridevex.midou.utils.KeyBoardUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

public class BindMobileActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_delete_phone)
    ImageView ivDeletePhone;
    @BindView(R.id.iv_enter)
    ImageView ivEnter;
    @BindView(R.id.tv_bindphone)
    TextView tvBindphone;
    @BindView(R.id.view_phoneline)
    View viewPhoneline;
    @BindView(R.id.view_codeline)
    View viewCodeline;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.iv_delete_code)
    ImageView ivDeleteCode;
    /**
     * Built in initViews with tv2, the label that the tv2 click case later uses to ask for a fresh
     * code.
     */
    private CheckCodePresenter checkCodePresenter;

    /**
     * Set from the "value_1" extra, false when the extra is absent. It only decides which screen
     * onNext opens after a successful bind.
     */
    private boolean hasbaby;

    @Override
    public int getContentViewId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected String getTitleText() {
        return "\u7ed1\u5b9a\u624b\u673a\u53f7\u7801";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Read first, before any view setup, so the value is in place before any network callback
        // can need it.
        hasbaby = getIntent().getBooleanExtra("value_1", false);
        // rlAll is handed to the bar library as the title bar, and the status bar icons are made
        // dark.
        ImmersionBar.with(this).statusBarDarkFont(true)
                .titleBar(rlAll)
                .init();


        // Must run before the watchers are attached: it fades the labels out and installs the
        // hints and focus listeners they rely on.
        setHintTextSize();
        checkCodePresenter = new CheckCodePresenter(this, tv2);


        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text after a clear skips regrouping, but afterTextChanged still runs and
                // hides the delete icon.
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    return;
                }
                // a trailing space is dropped
                if (s.toString().substring(s.length() - 1).equals(" ")) {
                    etPhone.setText(s.toString().trim());
                    etPhone.setSelection(s.toString().trim().length());
                    return;
                }
                // regroup the digits as 3-4-4, separated by spaces
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // splitC starts at 0 and is overwritten to -1 on the first pass. With -1, the
                    // third separator test (3+4-1+2 = 8) lands on the second one, so only two
                    // spaces are ever added. Typing 13812345678 yields "138 1234 5678", 13
                    // characters.
                    if (splitC == 0)
                        splitC = -1;
                    if (splitB == 0)
                        splitB = -1;
                    // At a separator index the character is kept as typed. Everywhere else, spaces
                    // are dropped.
                    if (i == splitA || i == splitA + splitB + 1 || i == splitA + splitB + splitC + 2) {
                        stringBuilder.append(s.charAt(i));
                        // A builder length of 4 or 9 means a digit just landed where a separator
                        // belongs. The space is inserted before that digit, so "1381" becomes "138
                        // 1".
                        if (stringBuilder.length() == splitA + 1 || stringBuilder.length() == splitA + splitB + 2 || stringBuilder.length() == splitA + splitB + splitC + 3) {
                            if (stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                                stringBuilder.insert(stringBuilder.length() - 1, ' ');
                            }
                        }
                    } else {
                        if (s.charAt(i) != ' ') {
                            stringBuilder.append(s.charAt(i));
                            if (stringBuilder.length() == splitA + 1 || stringBuilder.length() == splitA + splitB + 2 || stringBuilder.length() == splitA + splitB + splitC + 3) {
                                if (stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                                    stringBuilder.insert(stringBuilder.length() - 1, ' ');
                                }
                            }
                        }
                    }

                }
                try {
                    // This check ends the recursion. setText re-enters this method, and the second
                    // pass finds the builder equal to the text, so it does nothing.
                    if (!stringBuilder.toString().equals(s.toString())) {
                        // Places the cursor relative to the edit. Typing '1' after "138" gives
                        // start=3 and before=0, and the builder has a space at index 3, so the
                        // index goes from 4 to 5, just after the new digit. A one-character
                        // deletion moves it back instead.
                        int index = start + 1;
                        if (stringBuilder.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        etPhone.setText(stringBuilder.toString());
                        etPhone.setSelection(index);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // If charAt or setSelection runs past the end, the rewrite stops at that point
                    // and only the stack trace is printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon shows for any non-blank text.
                if (s.toString().trim().length() >= 1) {
                    ivDeletePhone.setVisibility(View.VISIBLE);
                } else {
                    ivDeletePhone.setVisibility(View.INVISIBLE);
                }
                // 13 is the full 3-4-4 form: 11 digits plus 2 spaces. The arrow is selected only
                // when the code field also holds at least 6 characters. The code watcher below
                // runs the mirror check, so the arrow state is right whichever field changes last.
                if (s.toString().trim().length() >= 13) {
                    viewPhoneline.setSelected(true);
                    if (CommonUtil.getEditText(etCode).length() >= 6) {
                        ivEnter.setSelected(true);
                    } else {
                        ivEnter.setSelected(false);
                    }
                } else {
                    ivEnter.setSelected(false);
                    viewPhoneline.setSelected(false);
                }

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher, with 6 as the code threshold and 13 as the phone
                // threshold.
                if (s.toString().trim().length() >= 1) {
                    ivDeleteCode.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteCode.setVisibility(View.INVISIBLE);
                }
                if (s.toString().trim().length() >= 6) {
                    viewCodeline.setSelected(true);
                    if (CommonUtil.getEditText(etPhone).length() >= 13) {
                        ivEnter.setSelected(true);
                    } else {
                        ivEnter.setSelected(false);
                    }
                } else {
                    ivEnter.setSelected(false);
                    viewCodeline.setSelected(false);
                }

            }
        });
    }

    /**
     * Group sizes read by the phone watcher. They are field initializers, so they are set before
     * initViews attaches the watcher.
     */
    private int splitA = 3;
    private int splitB = 4;
    private int splitC = 0;

    /**
     * Set by the focus listeners and read by the delete-button cases. They decide whether a
     * cleared field gets its label faded out and its hint restored.
     */
    private boolean phoneFocused = false;
    private boolean codeFocused = false;

    private void setHintTextSize() {
        // Fades tv1 and tv2 out over 500 ms, and fillAfter keeps them invisible, so both labels
        // start hidden.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        tv1.startAnimation(alphaAnimation);
        tv2.startAnimation(alphaAnimation);


        SpannableString ss = new SpannableString("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
        // The true flag makes 16 a dp size. The span sets the hint's text size separately from the
        // typed text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etPhone.setHint(new SpannedString(ss));

        SpannableString codess = new SpannableString("");
        ss.setSpan(ass, 0, codess.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etCode.setHint(new SpannedString(codess));

        // tv1 works as a floating label. When the empty field gains focus, the label fades in and
        // the hint clears. When it loses focus still empty, the label fades out and the hint
        // returns. A non-empty field leaves both alone. phoneFocused records focus for the delete
        // button.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneFocused = true;
                } else {
                    phoneFocused = false;
                }
                if (TextUtils.isEmpty(CommonUtil.getEditText(etPhone))) {
                    if (hasFocus) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation.setDuration(500);
                        alphaAnimation.setFillAfter(true);
                        tv1.startAnimation(alphaAnimation);

                        etPhone.setHint("");
                    } else {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(500);
                        alphaAnimation.setFillAfter(true);
                        tv1.startAnimation(alphaAnimation);

                        SpannableString ss = new SpannableString("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
                        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        etPhone.setHint(new SpannedString(ss));
                    }
                }
            }
        });


        // Unlike the phone field, this field has no label animation. Its hint is cleared on focus
        // and restored at 16 dp on blur only if the field is still empty.
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCode.setHint("");
                    codeFocused = true;
                } else {
                    codeFocused = false;
                    if (TextUtils.isEmpty(CommonUtil.getEditText(etCode))) {
                        SpannableString ss = new SpannableString("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
                        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        etCode.setHint(new SpannedString(ss));
                    } else {
                        etCode.setHint("");
                    }
                }
            }
        });
    }

    //view点击事件
    @OnClick({R.id.iv_delete_phone, R.id.iv_enter, R.id.tv_bindphone, R.id.tv2, R.id.iv_delete_code})
    public void onViewClicked(View view) {
        // Each case first returns on beFastClick(), so a repeated tap within the base class's
        // window is dropped.
        switch (view.getId()) {
            case R.id.iv_delete_phone:
                if (beFastClick()) return;
                // Clearing the text fires the phone watcher, which hides the delete icon and
                // deselects the underline and arrow.
                etPhone.setText("");
                etPhone.setHint("");
                // When the field is not focused, no focus change will follow to reset it, so the
                // label fade-out and hint are applied here instead.
                if (phoneFocused) {
                    etPhone.setText("");
                } else {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setFillAfter(true);
                    tv1.startAnimation(alphaAnimation);

                    SpannableString ss = new SpannableString("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
                    ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etPhone.setHint(new SpannedString(ss));
                }
                break;
            case R.id.iv_enter:
                if (beFastClick()) return;
                // The arrow's selected state is visual only; this case calls modify() whatever
                // that state is.
                modify();
                break;
            case R.id.tv_bindphone:
                if (beFastClick()) return;
                if (TextUtils.isEmpty(CommonUtil.getEditText(etPhone))) {
                    showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                    return;
                }
                // Fewer than 13 characters means fewer than 11 digits in the grouped form.
                if (CommonUtil.getEditText(etPhone).length() < 13) {
                    showToast("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
                    return;
                }
                // Spaces are removed so only the digits are sent.
                checkCodePresenter.getCode(CommonUtil.getEditText(etPhone).replace(" ", ""), CheckCodePresenter.VerifyCodeType.BIND_PHONE);
                etCode.setVisibility(View.VISIBLE);
                // The request button is hidden from now on, so later code requests go through tv2.
                tvBindphone.setVisibility(View.GONE);
                // The field is made focusable before requestFocus so that the focus request and
                // the keyboard call on the next lines can take effect.
                etCode.setFocusable(true);
                etCode.setFocusableInTouchMode(true);
                etCode.requestFocus();
                KeyBoardUtils.openKeybord(etCode, this);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                tv2.startAnimation(alphaAnimation);
                break;
            case R.id.tv2:
                if (beFastClick()) return;
                etCode.setText("");
                etCode.setHint("");
                // Uses the phone as it now stands, with spaces removed, and clears the old code
                // first so the arrow is deselected until a new code is typed.
                checkCodePresenter.getCode(CommonUtil.getEditText(etPhone).replace(" ", ""), CheckCodePresenter.VerifyCodeType.BIND_PHONE);
                break;
            case R.id.iv_delete_code:
                if (beFastClick()) return;
                etCode.setText("");
                etCode.setHint("");
                // Same reasoning as the phone delete case: only an unfocused field needs its hint
                // restored here.
                if (codeFocused) {
                    etCode.setText("");
                } else {
                    SpannableString ss = new SpannableString("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
                    ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    etCode.setHint(new SpannedString(ss));
                }
                break;
        }
    }


    private void modify() {
        // The progress dialog and the disabled arrow block a second bind request while one is in
        // flight. Both callbacks re-enable the arrow.
        showProgressDialog(getString(R.string.wait));
        ivEnter.setEnabled(false);
        // The phone is sent without spaces, the code as typed, and the token comes from
        // DataSharedPreferences.
        NetService.getInstance().bindMobile(CommonUtil.getEditText(etPhone).replace(" ", ""), CommonUtil.getEditText(etCode), DataSharedPreferences.getToken()).compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                // The error's display message is shown, and the user stays on this screen to
                // retry.
                showToast(ex.getDisplayMessage());
                ivEnter.setEnabled(true);
            }

            @Override
            public void onNext(String bean) {
                hideProgress();
                ivEnter.setEnabled(true);
                showToast("\u64cd\u4f5c\u6210\u529f");
                // The stored user is marked as bound; with hasbaby set, go straight to
                // MainActivity, otherwise GenderBabyActivity opens. finish() runs in both cases, so
                // back does not return here.
                LoginResultEntity userBean = DataSharedPreferences.getUserBean();
                userBean.setBind_phone(true);
                DataSharedPreferences.saveUserBean(userBean);
                if (hasbaby) {
                    startActivity(MainActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("value_2",1);
                    startActivity(GenderBabyActivity.class,bundle);
                }
                finish();
            }
        });

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard that the request-button case opened on etCode when the screen stops.
        KeyBoardUtils.closeKeybord(etCode, this);
    }
}
