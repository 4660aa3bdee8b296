/*
 * Binds the views of an Invitation screen to its fields and sends clicks on the complete view to
 * onViewClicked, ButterKnife style. The one-argument constructor binds against the activity's
 * decor view. The two-argument constructor looks up each id in the given source view and throws if
 * a view is missing or of the wrong type. unbind clears every bound field and the click listener,
 * and may run only once.
 */
package cn.bridevex.midou.uis.fragments.classinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class Invitation_ViewBinding implements Unbinder {
    private Invitation target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View tvCompleteView;

    public Invitation_ViewBinding(Invitation target) {
        // Binding starts from the window's decor view, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public Invitation_ViewBinding(final Invitation target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the quoted text names the field in that message.
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        target.ll_baby1 = Utils.findRequiredViewAsType(source, R.id.ll_baby1, "field 'll_baby1'", LinearLayout.class);
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
        target.iv_header1 = Utils.findRequiredViewAsType(source, R.id.iv_header1, "field 'iv_header1'", ImageView.class);
        target.tv_name1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tv_name1'", TextView.class);
        target.tv_age1 = Utils.findRequiredViewAsType(source, R.id.tv_age1, "field 'tv_age1'", TextView.class);
        target.tv_action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tv_action'", TextView.class);
        target.tv_img = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'tv_img'", TextView.class);
        target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", TextView.class);
        target.ll_allcode = Utils.findRequiredViewAsType(source, R.id.ll_allcode, "field 'll_allcode'", LinearLayout.class);
        target.ivCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'ivCertification'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
        tvCompleteView = view;
        // DebouncingOnClickListener drops a click that comes right after another one before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Invitation target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAll = null;
        target.ll_baby1 = null;
        target.ivCode = null;
        target.iv_header1 = null;
        target.tv_name1 = null;
        target.tv_age1 = null;
        target.tv_action = null;
        target.tv_img = null;
        target.tv_video = null;
        target.ll_allcode = null;
        target.ivCertification = null;

        // Detaches the listener so the view no longer refers back to the activity.
        tvCompleteView.setOnClickListener(null);
        tvCompleteView = null;
    }
}
