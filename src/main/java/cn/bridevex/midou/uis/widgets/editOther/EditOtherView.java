/*
 * Builds a compound row: a choice line showing a name text and the chosen value, with an optional
 * edit box under a divider. Construction inflates the layout once, hides the edit box and divider,
 * then applies styled XML attributes or built-in defaults for colors, sizes, padding and text.
 * setChoosedOption stores an option's key as the choice view's tag and shows the edit box only
 * when the option asks for it. The tag, not the shown text, decides whether something is chosen,
 * and getResultTip reports the missing part by returning its hint, or null when the row is
 * complete.
 */
package cn.bridevex.midou.uis.widgets.editOther;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bridevex.midou.R;

import com.leo.afbaselibrary.utils.ScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @describe : 下拉选择＋编辑框
 * 下拉选择是必须有的，编辑框是可选的，根据具体业务场景设定
 * 说明：
 * （1）tag 可跟 CharSequence,char,byte,short,int,float,long,double,boolean 相互转换（装箱拆箱），根据具体业务场景选择，
 * tag 只作为对比或者筛选使用
 * （2）当 tag 是 null 的时候可认为是没有选择，又可以区分
 */

public class EditOtherView extends FrameLayout {

    /**
     * Inflated layout that holds every child view below; it is added as this FrameLayout's only
     * child.
     */
    private View mRoot;
    private View mChooseRoot;
    private TextView mName;
    private TextView mChoose;
    /**
     * Divider between the choice line and the edit box; it is always shown or hidden together with
     * mEdit.
     */
    private View mLine;
    private EditText mEdit;

    public EditOtherView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public EditOtherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EditOtherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditOtherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Guard so the layout is inflated and added once even if initView runs again.
        if (mRoot != null) return;
        final Context context = getContext();
        mRoot = inflate(context, R.layout.view_edit_other, null);
        mChooseRoot = mRoot.findViewById(R.id.eov_choose_root);
        mName = mRoot.findViewById(R.id.eov_name);
        mChoose = mRoot.findViewById(R.id.eov_choose);
        mLine = mRoot.findViewById(R.id.eov_line);
        mEdit = mRoot.findViewById(R.id.eov_edit);
        //添加
        addView(mRoot);
        // The edit box starts hidden, so getEditText returns "" until an option that needs editing
        // is chosen, even if eov_edit_text set a value.
        setEditVisibility(GONE);
        //初始化属性
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        //初始化默认属性
        int root_bg = ContextCompat.getColor(context, R.color.transparent);
        int choose_bg = R.drawable.bg_transparent_item;
        int line = ContextCompat.getColor(context, R.color.black_divider);
        // Defaults are in pixels, converted from dp and sp, so they match what
        // getDimensionPixelSize returns for XML values.
        int padding_start = ScreenUtil.dp2px(16);
        int padding_end = ScreenUtil.dp2px(16);
        int choose_height = ScreenUtil.dp2px(48);
        int line_height = ScreenUtil.dp2px(0.5f);
        int edit_height = ScreenUtil.dp2px(48);
        //文本初始化属性
        CharSequence name = null;
        CharSequence choose_text = null;
        CharSequence choose_hint = null;
        CharSequence edit_text = null;
        CharSequence edit_hint = null;
        //文本属性
        int name_color = 0xFF333333, choose_color = 0xFF333333, choose_hint_color = 0xFFAAAAAA, edit_color = 0xFF333333, edit_hint_color = 0xFFAAAAAA;
        //文本大小
        int text_size_normal = ScreenUtil.sp2px(14);
        int name_text_size = text_size_normal, choose_text_size = text_size_normal, edit_text_size = text_size_normal;
        //属性
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EditOtherView);
            //初始化属性
            root_bg = ta.getColor(R.styleable.EditOtherView_eov_root_backgroud, root_bg);
            // The default here is the drawable resource id itself, not a color, because it is
            // passed to setBackgroundResource.
            choose_bg = ta.getResourceId(R.styleable.EditOtherView_eov_choose_backgroud, R.drawable.bg_transparent_item);
            line = ta.getColor(R.styleable.EditOtherView_eov_line_color, line);
            padding_start = ta.getDimensionPixelSize(R.styleable.EditOtherView_eov_horizontal_padding_start, padding_start);
            padding_end = ta.getDimensionPixelSize(R.styleable.EditOtherView_eov_horizontal_padding_end, padding_end);
            choose_height = ta.getDimensionPixelSize(R.styleable.EditOtherView_eov_choose_height, choose_height);
            line_height = ta.getDimensionPixelSize(R.styleable.EditOtherView_eov_line_height, line_height);
            edit_height = ta.getDimensionPixelSize(R.styleable.EditOtherView_eov_edit_height, edit_height);
            //设定初始值
            name = ta.getText(R.styleable.EditOtherView_eov_name_text);
            choose_text = ta.getText(R.styleable.EditOtherView_eov_choose_text);
            choose_hint = ta.getText(R.styleable.EditOtherView_eov_choose_hint);
            edit_text = ta.getText(R.styleable.EditOtherView_eov_edit_text);
            edit_hint = ta.getText(R.styleable.EditOtherView_eov_edit_hint);
            //文本属性
            name_color = ta.getColor(R.styleable.EditOtherView_eov_name_color, name_color);
            choose_color = ta.getColor(R.styleable.EditOtherView_eov_choose_color, choose_color);
            choose_hint_color = ta.getColor(R.styleable.EditOtherView_eov_choose_hint_color, choose_hint_color);
            edit_color = ta.getColor(R.styleable.EditOtherView_eov_edit_color, edit_color);
            edit_hint_color = ta.getColor(R.styleable.EditOtherView_eov_edit_hint_color, edit_hint_color);
            //文本大小
            name_text_size = ta.getDimensionPixelSize(R.styleable.EditOtherView_eov_name_size, name_text_size);
            choose_text_size = ta.getDimensionPixelSize(R.styleable.EditOtherView_eov_choose_size, choose_text_size);
            edit_text_size = ta.getDimensionPixelSize(R.styleable.EditOtherView_eov_edit_size, edit_text_size);
            // Releases the TypedArray; every value it supplied has already been copied into
            // locals.
            ta.recycle();
        }
        //设置属性（背景，padding）
        if (mRoot != null) mRoot.setBackgroundColor(root_bg);
        if (mChooseRoot != null) {
            mChooseRoot.setBackgroundResource(choose_bg);
            // Vertical padding is zeroed, and the height is forced through layout params instead.
            mChooseRoot.setPadding(padding_start, 0, padding_end, 0);
            ViewGroup.LayoutParams lp = mChooseRoot.getLayoutParams();
            // Layout params come from the inflated XML; the null check skips resizing if the child
            // has none.
            if (lp != null) {
                lp.height = choose_height;
                mChooseRoot.setLayoutParams(lp);
            }
        }
        //name
        if (mName != null) {
            mName.setText(name == null ? "" : name);
            mName.setTextColor(name_color);
            // Sizes are already in pixels, so COMPLEX_UNIT_PX stops setTextSize from scaling them
            // a second time.
            mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, name_text_size);
        }
        //choose
        if (mChoose != null) {
            mChoose.setText(choose_text == null ? "" : choose_text);
            mChoose.setHint(choose_hint == null ? "" : choose_hint);
            mChoose.setTextColor(choose_color);
            mChoose.setHintTextColor(choose_hint_color);
            mChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, choose_text_size);
        }
        //line
        if (mLine != null) {
            mLine.setBackgroundColor(line);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLine.getLayoutParams();
            if (lp != null) {
                lp.height = line_height;
                // The divider's side margins reuse the row's horizontal padding, so it lines up
                // with the text above and below.
                lp.leftMargin = padding_start;
                lp.rightMargin = padding_end;
                mLine.setLayoutParams(lp);
            }
        }
        //edit
        if (mEdit != null) {
            mEdit.setPadding(padding_start, 0, padding_end, 0);
            ViewGroup.LayoutParams lp = mEdit.getLayoutParams();
            if (lp != null) {
                lp.height = edit_height;
                mEdit.setLayoutParams(lp);
            }
            mEdit.setText(edit_text == null ? "" : edit_text);
            mEdit.setHint(edit_hint == null ? "" : edit_hint);
            mEdit.setTextColor(edit_color);
            mEdit.setHintTextColor(edit_hint_color);
            mEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit_text_size);
        }
    }

    /**
     * Takes VISIBLE, INVISIBLE or GONE and applies it to both divider and edit box; VISIBLE also
     * requests focus so the user can type right away.
     */
    public void setEditVisibility(@EditVisibility int visibility) {
        if (mLine != null) mLine.setVisibility(visibility);
        if (mEdit != null) {
            mEdit.setVisibility(visibility);
            if (visibility == VISIBLE) {
                mEdit.requestFocus();
            }
        }
    }

    @EditVisibility
    public int getEditVisibility() {
        return mEdit != null ? mEdit.getVisibility() : GONE;
    }

    public void setEditText(CharSequence text) {
        if (mEdit != null) {
            mEdit.setText(text);
            // Moves the cursor to the end of the new text.
            mEdit.setSelection(mEdit.getText().length());
        }
    }

    public CharSequence getEditText() {
        // A hidden edit box reads as empty, so stale text in it never counts as input for
        // hasEdited or getResultTip.
        return mEdit != null && mEdit.getVisibility() == VISIBLE ? mEdit.getText() : "";
    }

    public void setEditHint(CharSequence hint) {
        if (mEdit != null) {
            mEdit.setHint(hint);
        }
    }

    public CharSequence getEditHint() {
        return mEdit != null ? mEdit.getHint() : "";
    }

    /**
     * A null option clears the shown text, sets the tag to null (meaning nothing chosen) and hides
     * the edit box; otherwise the edit box shows only when needEdit() is true.
     */
    public void setChoosedOption(OtherImpl option) {
        if (mChoose != null) {
            setChooseText(option != null ? option.getNameText() : "");
            setChooseTag(option != null ? option.getUniqueKey() : null);
        }
        setEditVisibility(option != null && option.needEdit() ? VISIBLE : GONE);
    }

    public void setChooseText(CharSequence text) {
        if (mChoose != null) {
            mChoose.setText(text);
        }
    }

    public CharSequence getChooseText() {
        return mChoose != null ? mChoose.getText() : "";
    }

    public void setChooseHint(CharSequence hint) {
        if (mChoose != null) {
            mChoose.setHint(hint);
        }
    }

    public CharSequence getChooseHint() {
        return mChoose != null ? mChoose.getHint() : "";
    }

    public void setChooseTag(Object tag) {
        if (mChoose != null) {
            mChoose.setTag(tag);
        }
    }

    public Object getChooseTag() {
        return mChoose != null ? mChoose.getTag() : null;
    }

    public void setNameText(CharSequence text) {
        if (mName != null) {
            mName.setText(text);
        }
    }

    /**
     * A CharSequence tag counts as chosen only when non-empty, so "" reads as no choice; any other
     * non-null tag, even Integer 0, counts as chosen.
     */
    public boolean hasChoosed() {
        Object tag = getChooseTag();
        if (tag instanceof CharSequence) {
            return !TextUtils.isEmpty((CharSequence) tag);
        }
        return tag != null;
    }

    public boolean hasEdited() {
        return !TextUtils.isEmpty(getEditText());
    }

    public boolean editShowed() {
        return getEditVisibility() == VISIBLE;
    }

    /**
     * True when getResultTip(true, true) finds nothing missing.
     */
    public boolean hasResult() {
        return getResultTip() == null;
    }

    public boolean hasResult(boolean isCheckChooed, boolean isCheckEdited) {
        return getResultTip(isCheckChooed, isCheckEdited) == null;
    }

    public CharSequence getResultTip() {
        return getResultTip(true, true);
    }

    /**
     * Returns the hint of the first missing part, or null. Example with both flags true: no tag
     * gives the choice hint; a tag, a shown edit box and empty input give the edit hint; a tag
     * with the edit box hidden gives null. With isCheckChooed false, only the edit check runs, and
     * only after something is chosen.
     */
    public CharSequence getResultTip(boolean isCheckChooed, boolean isCheckEdited) {
        if (isCheckChooed) {
            if (!hasChoosed()) {
                return getChooseHint();
            } else if (editShowed() && isCheckEdited && !hasEdited()) {
                return getEditHint();
            }
        } else if (isCheckEdited && hasChoosed() && editShowed() && !hasEdited()) {
            return getEditHint();
        }
        return null;
    }

    /**
     * Source-only annotation that limits the int argument to the three View visibility constants
     * for lint checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VISIBLE, INVISIBLE, GONE})
    public @interface EditVisibility {
    }
}
