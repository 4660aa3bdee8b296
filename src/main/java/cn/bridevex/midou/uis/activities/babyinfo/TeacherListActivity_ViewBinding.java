/*
 * Binds TeacherListActivity's three view fields and routes clicks on the banner and the close icon
 * to onViewClicked, then undoes all of it in unbind. The banner view is both a field and a click
 * source. The close icon is only a click source, so it is kept here rather than in the activity.
 * Both views are held in this class so that unbind can remove their listeners.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class TeacherListActivity_ViewBinding implements Unbinder {
    private TeacherListActivity target;

    /**
     * Click sources kept only so that unbind can detach their listeners.
     */
    private View llInvitationView;
    private View ivIvClearHitView;


    public TeacherListActivity_ViewBinding(TeacherListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TeacherListActivity_ViewBinding(final TeacherListActivity target, View source) {
        this.target = target;

        View view;
        // Looked up once as a plain View, then cast to RelativeLayout for the field and reused for
        // the listener.
        view = Utils.findRequiredView(source, R.id.ll_invitation, "field 'llInvitation' and method 'onViewClicked'");
        target.llInvitation = Utils.castView(view, R.id.ll_invitation, "field 'llInvitation'", RelativeLayout.class);
        llInvitationView = view;
        // Butter Knife's DebouncingOnClickListener drops a click that arrives right after another,
        // on top of the activity's own beFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvHitMessage = Utils.findRequiredViewAsType(source, R.id.tv_hit_message, "field 'tvHitMessage'", TextView.class);
        target.rvTeacher = Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'rvTeacher'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_iv_clear_hit, "method 'onViewClicked'");
        ivIvClearHitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TeacherListActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llInvitation = null;
        target.tvHitMessage = null;
        target.rvTeacher = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // reference the activity.
        llInvitationView.setOnClickListener(null);
        llInvitationView = null;
        ivIvClearHitView.setOnClickListener(null);
        ivIvClearHitView = null;
    }
}
