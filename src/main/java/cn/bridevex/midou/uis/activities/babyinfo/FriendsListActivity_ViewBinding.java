/*
 * Connects the friends-list screen's views to fields on a FriendsListActivity and sends clicks on
 * three of them to its onViewClicked method. The two-argument constructor looks up each view by id
 * under a root view, checks its type and stores it on the activity. Views that get a click
 * listener are also kept in private fields here so that unbind can detach the listeners later.
 * unbind clears the activity's view fields and these listeners, and it may run only once, because
 * a second call throws IllegalStateException.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class FriendsListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private FriendsListActivity target;

    /**
     * Kept only so unbind can remove the click listener; the same view is also stored in
     * target.llInvitation.
     */
    private View llInvitationView;

    private View preRightTextView;

    private View ivClearHitView;


    @UiThread
    public FriendsListActivity_ViewBinding(FriendsListActivity target) {
        // Searches the whole window view tree, so the activity's content view must already be set
        // when this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendsListActivity_ViewBinding(final FriendsListActivity target, final View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is absent from the layout, and
        // castView then rejects a view that is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.ll_invitation, "field 'llInvitation' and method 'onViewClicked'");
        target.llInvitation = Utils.castView(view, R.id.ll_invitation, "field 'llInvitation'", RelativeLayout.class);
        llInvitationView = view;
        // Butterknife's debouncing listener ignores a further click that arrives before the first
        // one has been handled, so one quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three clickable views share onViewClicked, so the activity must tell them
                // apart from the view it is passed.
                target.onViewClicked(p0);
            }
        });
        // Views with no click handling are only looked up and cast, and no extra reference to them
        // is kept here.
        target.tvHintMessage = Utils.findRequiredViewAsType(source, R.id.tv_hint_message, "field 'tvHintMessage'", TextView.class);
        target.rvImmediate = Utils.findRequiredViewAsType(source, R.id.rv_immediate, "field 'rvImmediate'", RecyclerView.class);
        target.rvLineal = Utils.findRequiredViewAsType(source, R.id.rv_lineal, "field 'rvLineal'", RecyclerView.class);
        target.rvInvitation = Utils.findRequiredViewAsType(source, R.id.rv_invitation, "field 'rvInvitation'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.pre_right_text, "field 'preRightText' and method 'onViewClicked'");
        target.preRightText = Utils.castView(view, R.id.pre_right_text, "field 'preRightText'", TextView.class);
        preRightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_hit, "field 'ivClearHit' and method 'onViewClicked'");
        target.ivClearHit = Utils.castView(view, R.id.iv_clear_hit, "field 'ivClearHit'", ImageView.class);
        ivClearHitView = view;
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
        FriendsListActivity target = this.target;
        // Guards against a second unbind, when target and the listener-holding views are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so any activity code that reads
        // them after unbind gets a NullPointerException.
        target.llInvitation = null;
        target.tvHintMessage = null;
        target.rvImmediate = null;
        target.rvLineal = null;
        target.rvInvitation = null;
        target.preRightText = null;
        target.ivClearHit = null;

        // Removing each listener first drops the inner class's reference to the activity before
        // the view reference is cleared.
        llInvitationView.setOnClickListener(null);
        llInvitationView = null;
        preRightTextView.setOnClickListener(null);
        preRightTextView = null;
        ivClearHitView.setOnClickListener(null);
        ivClearHitView = null;
    }
}
