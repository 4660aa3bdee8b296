/*
 * Form widget that shows a name header, a list of checkable options and an optional text field
 * beneath them. XML attributes style the parts once during construction. setCheckAdapter then
 * attaches a CheckOtherAdapter and routes item clicks through onOptionItemClick, which updates the
 * adapter and decides whether the edit field shows. For multi-choice lists an extra "all" row is
 * added, and after item clicks its selected state shows whether nothing is checked. The edit field
 * starts hidden, and its text only counts while it is visible.
 */
package cn.bridevex.midou.uis.widgets.editOther;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.uis.widgets.FullyLinearLayoutManager;
import cn.bridevex.midou.utils.DealScrollRecyclerView;

import com.leo.afbaselibrary.utils.ScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CheckOtherView extends FrameLayout {

    /**
     * Root of the inflated layout; a non-null value also marks that initView has already run.
     */
    private View mRoot;
    private View mChooseRoot;
    private TextView mName;
    private FrameLayout mAllRoot;
    private View mLineTop;
    private RecyclerView mOptions;
    private View mLineBottom;
    private EditText mEdit;
    /**
     * The "all" row; it is created only for multi-choice adapters, and only once.
     */
    private View mAll;

    public CheckOtherView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public CheckOtherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CheckOtherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckOtherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        // Stops a second call from inflating and adding another copy of the layout.
        if (mRoot != null) {
            return;
        }
        Context context = getContext();
        mRoot = inflate(context, R.layout.view_check_other, null);
        mChooseRoot = mRoot.findViewById(R.id.cov_choose_root);
        mName = mRoot.findViewById(R.id.cov_name);
        mAllRoot = mRoot.findViewById(R.id.cov_all_root);
        mLineTop = mRoot.findViewById(R.id.cov_line_top);
        mOptions = mRoot.findViewById(R.id.cov_options);
        mLineBottom = mRoot.findViewById(R.id.cov_line_bottom);
        mEdit = mRoot.findViewById(R.id.cov_edit);
        addView(mRoot);
        // initAttrs sets the field's text but not its visibility, so the field stays hidden until
        // an option asks for it.
        setEditVisibility(GONE);
        initAttrs(context, attrs);
    }

    @SuppressLint({"Recycle", "CustomViewStyleable"})
    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults in dp and sp are converted to pixels here; when attrs is given, each matching
        // XML attribute replaces its default.
        int bgColor = ContextCompat.getColor(context, R.color.transparent);
        int lineColor = ContextCompat.getColor(context, R.color.black_divider);
        int startPadding = ScreenUtil.dp2px(16f);
        int endPadding = ScreenUtil.dp2px(16f);
        int chooseHeight = ScreenUtil.dp2px(48f);
        int lineHeight = ScreenUtil.dp2px(0.5f);
        int editHeight = ScreenUtil.dp2px(48f);
        int nameSize = ScreenUtil.sp2px(14f);
        int editSize = ScreenUtil.sp2px(14f);

        CharSequence nameText = null;
        CharSequence editText = null;
        CharSequence editHint = null;
        int nameColor = 0xff333333;
        int editColor = 0xff333333;
        int hintColor = 0xffaaaaaa;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckOtherView);
            bgColor = typedArray.getColor(R.styleable.CheckOtherView_cov_a_background, bgColor);
            lineColor = typedArray.getColor(R.styleable.CheckOtherView_cov_j_line_color, lineColor);
            startPadding = typedArray.getDimensionPixelSize(R.styleable.CheckOtherView_cov_i_padding_start, startPadding);
            endPadding = typedArray.getDimensionPixelSize(R.styleable.CheckOtherView_cov_o_padding_end, endPadding);
            chooseHeight = typedArray.getDimensionPixelSize(R.styleable.CheckOtherView_cov_b_choose_height, chooseHeight);
            lineHeight = typedArray.getDimensionPixelSize(R.styleable.CheckOtherView_cov_k_line_height, lineHeight);
            editHeight = typedArray.getDimensionPixelSize(R.styleable.CheckOtherView_cov_c_edit_height, editHeight);
            nameText = typedArray.getText(R.styleable.CheckOtherView_cov_m_name_text);
            editText = typedArray.getText(R.styleable.CheckOtherView_cov_g_edit_text);
            editHint = typedArray.getText(R.styleable.CheckOtherView_cov_e_edit_hint);
            nameColor = typedArray.getColor(R.styleable.CheckOtherView_cov_l_name_color, nameColor);
            editColor = typedArray.getColor(R.styleable.CheckOtherView_cov_f_edit_color, editColor);
            hintColor = typedArray.getColor(R.styleable.CheckOtherView_cov_d_edit_hint_color, hintColor);
            nameSize = typedArray.getDimensionPixelSize(R.styleable.CheckOtherView_cov_n_name_size, nameSize);
            editSize = typedArray.getDimensionPixelSize(R.styleable.CheckOtherView_cov_h_edit_size, editSize);
            typedArray.recycle();
        }
        if (mRoot != null) mRoot.setBackgroundColor(bgColor);
        if (mChooseRoot != null) {
            mChooseRoot.setPadding(startPadding, 0, endPadding, 0);
            ViewGroup.LayoutParams chooseRootLayoutParams = mChooseRoot.getLayoutParams();
            if (chooseRootLayoutParams != null) {
                chooseRootLayoutParams.height = chooseHeight;
                mChooseRoot.setLayoutParams(chooseRootLayoutParams);
            }
        }
        if (mName != null) {
            mName.setText(nameText == null ? "" : nameText);
            mName.setTextColor(nameColor);
            // The sizes are already in pixels (from getDimensionPixelSize or sp2px), so the PX
            // unit stops them from being scaled a second time; the same holds for the edit field.
            mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        }
        if (mLineTop != null) {
            mLineTop.setBackgroundColor(lineColor);
            // The cast requires the parent layout to give this line MarginLayoutParams. The
            // margins equal the paddings, so the divider lines up with the text.
            ViewGroup.MarginLayoutParams lineTopLayoutParams = (ViewGroup.MarginLayoutParams) mLineTop.getLayoutParams();
            if (lineTopLayoutParams != null) {
                lineTopLayoutParams.height = lineHeight;
                lineTopLayoutParams.leftMargin = startPadding;
                lineTopLayoutParams.rightMargin = endPadding;
                mLineTop.setLayoutParams(lineTopLayoutParams);
            }
        }
        if (mOptions != null) {
            // Only horizontal padding is set; the list's top and bottom padding become zero.
            mOptions.setPadding(startPadding, 0, endPadding, 0);
        }
        if (mLineBottom != null) {
            mLineBottom.setBackgroundColor(lineColor);
            ViewGroup.MarginLayoutParams lineBottomLayoutParams = (ViewGroup.MarginLayoutParams) mLineBottom.getLayoutParams();
            if (lineBottomLayoutParams != null) {
                lineBottomLayoutParams.height = lineHeight;
                lineBottomLayoutParams.leftMargin = startPadding;
                lineBottomLayoutParams.rightMargin = endPadding;
                mLineBottom.setLayoutParams(lineBottomLayoutParams);
            }
        }
        if (mEdit != null) {
            mEdit.setPadding(startPadding, 0, endPadding, 0);
            ViewGroup.LayoutParams editLayoutParams = mEdit.getLayoutParams();
            if (editLayoutParams != null) {
                editLayoutParams.height = editHeight;
                mEdit.setLayoutParams(editLayoutParams);
            }
            // A missing attribute clears the field's text and hint rather than keeping what the
            // layout file set.
            mEdit.setText(editText == null ? "" : editText);
            mEdit.setHint(editHint == null ? "" : editHint);
            mEdit.setTextColor(editColor);
            mEdit.setHintTextColor(hintColor);
            mEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, editSize);
        }
    }

    public void setEditVisibility(@EditVisibility int visibility) {
        // The bottom line shows and hides together with the field, and showing the field also
        // moves focus into it.
        if (mLineBottom != null) mLineBottom.setVisibility(visibility);
        if (mEdit != null) {
            mEdit.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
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
            // Places the cursor after the new text.
            mEdit.setSelection(mEdit.getText().length());
        }
    }

    public CharSequence getEditText() {
        // Text typed into a hidden field is ignored: while the field is not VISIBLE this returns
        // an empty value, so hasEdited reports false.
        return mEdit != null && mEdit.getVisibility() == VISIBLE ? mEdit.getText() : "";
    }

    public void setEditHint(CharSequence hint) {
        if (mEdit != null) mEdit.setHint(hint);
    }

    public CharSequence getEditHint() {
        return mEdit != null ? mEdit.getHint() : "";
    }

    public boolean hasEdited() {
        return !TextUtils.isEmpty(getEditText());
    }

    public boolean editShowed() {
        return getEditVisibility() == VISIBLE;
    }

    public void setCheckAdapter(int layoutId, List<OtherImpl> data, boolean radio) {
        // Uses a FullyLinearLayoutManager, and one layout id serves both the option rows and the
        // "all" row.
        setCheckAdapter(new CheckOtherAdapter<>(getContext(), layoutId, data, radio), new FullyLinearLayoutManager(getContext()));
    }

    public void setCheckAdapter(CheckOtherAdapter<? extends OtherImpl> adapter, RecyclerView.LayoutManager layoutManager) {
        // If mOptions is missing, nothing is attached and getCheckAdapter returns null.
        if (mOptions != null) DealScrollRecyclerView.getInstance().dealAdapter(adapter, mOptions, layoutManager);
        // Multi-choice lists get an extra "all" row; it is selected while nothing is checked
        if (!adapter.isRadio() && mAllRoot != null && mAll == null) {
            // Inflated from the adapter's row layout, so it contains the same check mark id that
            // setAllViewSelect updates.
            mAll = inflate(getContext(), adapter.getLayoutId(), null);
            mAllRoot.addView(mAll);
            setAllViewSelect(true);
            mAll.setOnClickListener(v -> {
                CheckOtherAdapter<OtherImpl> multiAdapter = getCheckAdapter();
                if (multiAdapter != null && !multiAdapter.isRadio()) {
                    // The row's state before the click decides the action. If it was selected,
                    // every option is checked, the field shows and the row is deselected. If not,
                    // all checks are cleared, the field hides and the row becomes selected.
                    boolean needSelect = v.isSelected();
                    multiAdapter.makeAllChecked(needSelect);
                    setEditVisibility(needSelect ? VISIBLE : GONE);
                    setAllViewSelect(!v.isSelected());
                }
            });
        }
        // Every item click reaches the adapter's onItemClick through onOptionItemClick, so the
        // view can update the field and the "all" row afterwards.
        adapter.setOnItemClickListener((view, holder, data, position) -> onOptionItemClick(view, holder, data, position));
    }

    private void setAllViewSelect(boolean selected) {
        if (mAll != null) {
            mAll.setSelected(selected);
            View checkView = mAll.findViewById(R.id.check_other_item_select);
            if (checkView != null) {
                // The check mark copies the row's state, so the "all" row draws like an option
                // row.
                checkView.setSelected(mAll.isSelected());
            }
        }
    }

    private void onOptionItemClick(View view, RecyclerView.ViewHolder holder, OtherImpl data, int position) {
        CheckOtherAdapter<OtherImpl> adapter = getCheckAdapter();
        if (adapter != null) {
            boolean needShowEdit = adapter.onItemClick(view, holder, data, position);
            // In radio mode the field follows the clicked option: choosing one whose needEdit is
            // false hides it. In multi mode only options with needEdit change the field. It shows
            // when such an option becomes checked and hides when it is unchecked; clicks on other
            // options leave the field as it is.
            if (adapter.isRadio()) {
                setEditVisibility(data.needEdit() ? VISIBLE : GONE);
            } else {
                if (data.needEdit()) setEditVisibility(needShowEdit ? VISIBLE : GONE);
            }
            // The "all" row becomes selected again once the last checked option is unchecked.
            if (!adapter.isRadio()) setAllViewSelect(!adapter.hasCheckedItem());
        }
    }

    public CheckOtherAdapter<OtherImpl> getCheckAdapter() {
        // Unchecked cast: the list's adapter must be a CheckOtherAdapter, as set by
        // setCheckAdapter.
        return mOptions != null ? (CheckOtherAdapter<OtherImpl>) mOptions.getAdapter() : null;
    }

    public void refreshAdapterDatas(List<? extends OtherImpl> datas) {
        CheckOtherAdapter<OtherImpl> adapter = getCheckAdapter();
        if (adapter != null) {
            // Refills the adapter's item list in place and redraws; a null argument leaves the
            // list empty. The checked set is not changed.
            List<OtherImpl> data = adapter.getItems();
            data.clear();
            if (datas != null) {
                data.addAll(datas);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public boolean hasCheckedItem() {
        CheckOtherAdapter<OtherImpl> adapter = getCheckAdapter();
        return adapter != null && adapter.hasCheckedItem();
    }

    public List<OtherImpl> getCheckedResult() {
        CheckOtherAdapter<OtherImpl> adapter = getCheckAdapter();
        // Null when no adapter is attached; with an adapter and nothing checked, the result is an
        // empty list instead.
        return adapter != null ? adapter.getCheckedResult() : null;
    }

    public String getCheckedResultKeys() {
        CheckOtherAdapter<OtherImpl> adapter = getCheckAdapter();
        return adapter != null ? adapter.getCheckedResultKeys() : null;
    }

    /**
     * Source-only retention: the annotation lets lint limit visibility arguments to the three View
     * constants.
     */
    @IntDef({VISIBLE, INVISIBLE, GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EditVisibility {

    }
}
