/*
 * Binds the back icon, text field, length label, image grid, create button and picture count of a
 * FeedBackEditActivity by ID. Debounced taps on the create button go to onViewClicked, which
 * starts the submit flow. unbind nulls all six fields and removes that listener, and a second call
 * throws because target is already cleared.
 */
package cn.bridevex.midou.uis.activities.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

/**
 * 描述：意见反馈
 */
public class FeedBackEditActivity_ViewBinding implements Unbinder {
    private FeedBackEditActivity target;

    /**
     * Kept so unbind can still detach the create button's listener after the activity's tvCreate
     * field has been nulled.
     */
    private View tvCreateView;

    public FeedBackEditActivity_ViewBinding(FeedBackEditActivity target) {
        // Searches the whole window, so every ID must belong to the activity's content view.
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackEditActivity_ViewBinding(final FeedBackEditActivity target, View source) {
        this.target = target;

        target.preVback = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVback'", ImageView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
        target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
        tvCreateView = view;
        // Debounced, so a quick second tap does not start a second submit alongside the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvPicNumber = Utils.findRequiredViewAsType(source, R.id.tv_pic_number, "field 'tvPicNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedBackEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preVback = null;
        target.etTitle = null;
        target.tvLength = null;
        target.rvImages = null;
        target.tvCreate = null;
        target.tvPicNumber = null;

        tvCreateView.setOnClickListener(null);
        tvCreateView = null;
    }
}
