/*
 * Fills InvitationActivity's view fields from its layout and wires the complete button to the
 * activity's onViewClicked. Each field is looked up by id under a root view, and its type is
 * checked before it is assigned. tv_complete is not stored on the activity; it is kept here only
 * so that unbind can remove its listener. unbind clears every field and the listener, and calling
 * it a second time throws IllegalStateException.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class InvitationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private InvitationActivity target;

    /**
     * The only view that gets a listener here, kept solely for unbind.
     */
    private View tvCompleteView;

    @UiThread
    public InvitationActivity_ViewBinding(InvitationActivity target) {
        // Uses the window's decor view as the root, so setContentView must already have run for
        // the required lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitationActivity_ViewBinding(final InvitationActivity target, final View source) {
        this.target = target;

        View view;
        // Each lookup throws with its description string if the id is missing or the view has the
        // wrong type, so the layout must contain every one of these views.
        target.ll_baby1 = Utils.findRequiredViewAsType(source, R.id.ll_baby1, "field 'll_baby1'", LinearLayout.class);
        target.ll_baby2 = Utils.findRequiredViewAsType(source, R.id.ll_baby2, "field 'll_baby2'", LinearLayout.class);
        target.ll_baby3 = Utils.findRequiredViewAsType(source, R.id.ll_baby3, "field 'll_baby3'", LinearLayout.class);
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
        target.iv_header1 = Utils.findRequiredViewAsType(source, R.id.iv_header1, "field 'iv_header1'", ImageView.class);
        target.tv_name1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tv_name1'", TextView.class);
        target.tv_age1 = Utils.findRequiredViewAsType(source, R.id.tv_age1, "field 'tv_age1'", TextView.class);
        target.iv_header2 = Utils.findRequiredViewAsType(source, R.id.iv_header2, "field 'iv_header2'", ImageView.class);
        target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tv_name2'", TextView.class);
        target.tv_age2 = Utils.findRequiredViewAsType(source, R.id.tv_age2, "field 'tv_age2'", TextView.class);
        target.iv_header3 = Utils.findRequiredViewAsType(source, R.id.iv_header3, "field 'iv_header3'", ImageView.class);
        target.tv_name3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tv_name3'", TextView.class);
        target.tv_age3 = Utils.findRequiredViewAsType(source, R.id.tv_age3, "field 'tv_age3'", TextView.class);
        target.tv_action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tv_action'", TextView.class);
        target.tv_img = Utils.findRequiredViewAsType(source, R.id.tv_img, "field 'tv_img'", TextView.class);
        target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", TextView.class);
        target.ll_allcode = Utils.findRequiredViewAsType(source, R.id.ll_allcode, "field 'll_allcode'", LinearLayout.class);
        // The description names only the method, because no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
        tvCompleteView = view;
        // Butterknife's debouncing listener ignores a second click that arrives before the first
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InvitationActivity target = this.target;
        // A repeated unbind fails here before it can touch the already-null view reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so the network callback in the
        // activity would throw if it ran after unbind.
        target.ll_baby1 = null;
        target.ll_baby2 = null;
        target.ll_baby3 = null;
        target.ivCode = null;
        target.iv_header1 = null;
        target.tv_name1 = null;
        target.tv_age1 = null;
        target.iv_header2 = null;
        target.tv_name2 = null;
        target.tv_age2 = null;
        target.iv_header3 = null;
        target.tv_name3 = null;
        target.tv_age3 = null;
        target.tv_action = null;
        target.tv_img = null;
        target.tv_video = null;
        target.ll_allcode = null;

        // Detaching the listener releases the inner class's reference to the activity.
        tvCompleteView.setOnClickListener(null);
        tvCompleteView = null;
    }
}
