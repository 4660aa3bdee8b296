/*
 * Generic text-entry screen. The caller passes an InputEntity under "value_1", plus an optional
 * allowNone flag under "value_2". The entity sets the length limit, hint, starting text, input
 * type and minimum lines. Tapping the right header button returns the text in "value_1" with
 * RESULT_OK; without allowNone, empty input is refused with a toast.
 */
package cn.bridevex.midou.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.InputEntity;
import cn.bridevex.midou.utils.CommonUtil;

import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

/**
 * 输入框Activity
 */
public class InputActivity extends BaseSwipeBackActivity {

    TextView preVRight;
    EditText etContent;

    private InputEntity entity;
    /**
     * Defaults to false when the three-argument start is used, because that overload never writes
     * "value_2".
     */
    private boolean allowNone;

    /**
     * 启动当前页面
     *
     * @param activity
     * @param requestCode
     * @param entity
     * @param allowNone
     */
    public static void start(BaseActivity activity, int requestCode, InputEntity entity, boolean allowNone) {
        // A null entity returns silently, so nothing starts and no result arrives.
        if (entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("value_1", entity);
        bundle.putBoolean("value_2", allowNone);
        activity.startActivityForResult(InputActivity.class, requestCode, bundle);
    }

    /**
     * 启动当前页面
     *
     * @param activity
     * @param requestCode
     * @param entity
     */
    public static void start(BaseActivity activity, int requestCode, InputEntity entity) {
        if (entity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("value_1", entity);
        activity.startActivityForResult(InputActivity.class, requestCode, bundle);
    }

    @Override
    protected String getTitleText() {
        // initViews uses entity without loading it, so it depends on this method having run first.
        entity = getIntent().getParcelableExtra("value_1");
        allowNone = getIntent().getBooleanExtra("value_2", false);
        return entity.getTitle();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        preVRight.setText("完成");
        // A maximum length of 0 or less means no limit (Integer.MAX_VALUE); 20 allows 20
        // characters.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(entity.getMaxLength() <= 0 ? Integer.MAX_VALUE : entity.getMaxLength())});
        etContent.setHint(entity.getHint());
        etContent.setText(entity.getText() == null ? "" : entity.getText());
        // An input type of exactly TYPE_TEXT_FLAG_MULTI_LINE is skipped, which keeps the layout's
        // own input type.
        if (entity.getInputType() != InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            etContent.setInputType(entity.getInputType());
        }
        // Values of 1 or less give one line; 4 gives at least four visible lines.
        etContent.setMinLines(entity.getShowLines() > 1 ? entity.getShowLines() : 1);
        // Puts the cursor after any prefilled text.
        etContent.setSelection(etContent.getText().length());
    }

    public void onViewClicked() {

        //防止快速点击
        if (beFastClick()) {
            return;
        }
        // The check uses CommonUtil.getEditText, but the result is the field's own getText string.
        if (!allowNone) {
            if (TextUtils.isEmpty(CommonUtil.getEditText(etContent))) {
                showToast("还没有输入任何内容");
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("value_1", etContent.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_input;
    }
}
