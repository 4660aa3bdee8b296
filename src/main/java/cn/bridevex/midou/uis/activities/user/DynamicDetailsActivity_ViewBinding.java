/*
 * Connects a DynamicDetailsActivity to its layout. Each bound field of the activity is filled with
 * the view found by ID under the source view. The avatar image, the like text and the message text
 * get debounced click listeners, and all three forward to the activity's onClick. unbind reverses
 * this by nulling every bound field and detaching the three listeners, and it can run only once: a
 * second call finds target already cleared and throws.
 */
package cn.bridevex.midou.uis.activities.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class DynamicDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind, which is how unbind detects a repeated
     * call.
     */
    private DynamicDetailsActivity target;

    /**
     * The three clickable views are kept here so unbind can still remove their listeners after the
     * activity's own fields have been nulled.
     */
    private View ivAiconView;
    private View tvLikeView;
    private View tvMessageView;

    public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target) {
        // Searches from the window's decor view, so every ID must exist somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public DynamicDetailsActivity_ViewBinding(final DynamicDetailsActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the ID is missing or the view has
        // another type, so a layout mismatch shows up at bind time.
        target.llall = Utils.findRequiredViewAsType(source, R.id.llall, "field 'llall'", LinearLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", RelativeLayout.class);
        View view;
        // A clickable view is fetched once as a plain View, then cast for the field and reused for
        // the listener, so both refer to the same instance.
        view = Utils.findRequiredView(source, R.id.iv_aicon, "field 'ivAicon' and method 'onClick'");
        target.ivAicon = Utils.castView(view, R.id.iv_aicon, "field 'ivAicon'", ImageView.class);
        ivAiconView = view;
        // The debouncing listener drops a click that follows another handled click too closely.
        // All three listeners pass the clicked view on, so onClick must tell them apart by its ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvVideobg = Utils.findRequiredViewAsType(source, R.id.tv_videobg, "field 'tvVideobg'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.rvAllicon = Utils.findRequiredViewAsType(source, R.id.rv_allicon, "field 'rvAllicon'", RecyclerView.class);
        target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
        target.tvLllayout = Utils.findRequiredViewAsType(source, R.id.tv_lllayout, "field 'tvLllayout'", LinearLayout.class);
        target.rvComments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'rvComments'", RecyclerView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'onClick'");
        target.tvLike = Utils.castView(view, R.id.tv_like, "field 'tvLike'", TextView.class);
        tvLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onClick'");
        target.tvMessage = Utils.castView(view, R.id.tv_message, "field 'tvMessage'", TextView.class);
        tvMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DynamicDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llall = null;
        target.tvContent = null;
        target.rlAction = null;
        target.ivAicon = null;
        target.tvVideobg = null;
        target.ivPlay = null;
        target.rvAllicon = null;
        target.tvPraiseNum = null;
        target.tvLllayout = null;
        target.rvComments = null;
        target.tvAddress = null;
        target.tvLike = null;
        target.tvMessage = null;

        ivAiconView.setOnClickListener(null);
        ivAiconView = null;
        tvLikeView.setOnClickListener(null);
        tvLikeView = null;
        tvMessageView.setOnClickListener(null);
        tvMessageView = null;
    }
}
