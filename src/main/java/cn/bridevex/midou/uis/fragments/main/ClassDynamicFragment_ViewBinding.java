/*
 * Connects ClassDynamicFragment to its layout: the constructor looks up each view by id, stores it
 * in the fragment's fields and attaches debounced click listeners that all forward to the
 * fragment's onClick, which tells the views apart by id. unbind clears those fields and listeners
 * and may run only once, after which the fragment's view fields are null again.
 */
package cn.bridevex.midou.uis.fragments.main;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;
import cn.bridevex.midou.uis.widgets.VpSwipeRefreshLayout;

public class ClassDynamicFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect a second call.
     */
    private ClassDynamicFragment target;

    /**
     * Each clickable view is kept here so unbind can remove its listener; the invitation,
     * clear-hits and introduce views have no field in the fragment and are held only for this.
     */
    private View llDynamicView;
    private View llMessageView;
    private View llBabyView;
    private View llParentsView;
    private View llTeacherView;
    private View ivSwitchView;
    private View llInvitationView;
    private View ivClearHitsView;
    private View llIntroduceView;

    public ClassDynamicFragment_ViewBinding(final ClassDynamicFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given type, so the layout must contain every id looked up here.
        target.preRefresh = Utils.findRequiredViewAsType(source, R.id.vp_refresh, "field 'preRefresh'", VpSwipeRefreshLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        // Looked up first as a plain View and then cast, because the same view is both stored in a
        // field and used as a click source.
        llDynamicView = Utils.findRequiredView(source, R.id.ll_dynamic, "field 'llDynamic' and method 'onClick'");
        target.llDynamic = Utils.castView(llDynamicView, R.id.ll_dynamic, "field 'llDynamic'", LinearLayout.class);
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, then forwards the view to onClick, which switches on its id.
        llDynamicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDynamicNum = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_num, "field 'tvDynamicNum'", TextView.class);
        llMessageView = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage' and method 'onClick'");
        target.llMessage = Utils.castView(llMessageView, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
        llMessageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tvMessageNum'", TextView.class);
        llBabyView = Utils.findRequiredView(source, R.id.ll_baby, "field 'llBaby' and method 'onClick'");
        target.llBaby = Utils.castView(llBabyView, R.id.ll_baby, "field 'llBaby'", LinearLayout.class);
        llBabyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvbabyNum = Utils.findRequiredViewAsType(source, R.id.tvbaby_num, "field 'tvbabyNum'", TextView.class);
        llParentsView = Utils.findRequiredView(source, R.id.ll_parents, "field 'llParents' and method 'onClick'");
        target.llParents = Utils.castView(llParentsView, R.id.ll_parents, "field 'llParents'", LinearLayout.class);
        llParentsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvParentsNum = Utils.findRequiredViewAsType(source, R.id.tv_parents_num, "field 'tvParentsNum'", TextView.class);
        llTeacherView = Utils.findRequiredView(source, R.id.ll_teacher, "field 'llTeacher' and method 'onClick'");
        target.llTeacher = Utils.castView(llTeacherView, R.id.ll_teacher, "field 'llTeacher'", LinearLayout.class);
        llTeacherView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTeacherNum = Utils.findRequiredViewAsType(source, R.id.tv_teacher_num, "field 'tvTeacherNum'", TextView.class);
        target.ivClassLogo = Utils.findRequiredViewAsType(source, R.id.iv_class_logo, "field 'ivClassLogo'", ImageView.class);
        target.ivHasCertification = Utils.findRequiredViewAsType(source, R.id.iv_has_certification, "field 'ivHasCertification'", ImageView.class);
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
        ivSwitchView = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onClick'");
        target.ivSwitch = Utils.castView(ivSwitchView, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
        ivSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llInvitations = Utils.findRequiredViewAsType(source, R.id.ll_invitations, "field 'llInvitations'", LinearLayout.class);
        // Only a listener is attached here; the fragment keeps no field for this view.
        llInvitationView = Utils.findRequiredView(source, R.id.ll_invitation, "method 'onClick'");
        llInvitationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ivClearHitsView = Utils.findRequiredView(source, R.id.iv_clear_hits, "method 'onClick'");
        ivClearHitsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        llIntroduceView = Utils.findRequiredView(source, R.id.ll_introduce, "method 'onClick'");
        llIntroduceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Each listener holds the fragment, so removing them lets the fragment be released once the
     * views go away.
     */
    @Override
    public void unbind() {
        ClassDynamicFragment target = this.target;
        // A second call throws, so the caller must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views after unbind; code that
        // touches them afterwards will hit null.
        target.preRefresh = null;
        target.appBar = null;
        target.llDynamic = null;
        target.tvDynamicNum = null;
        target.llMessage = null;
        target.tvMessageNum = null;
        target.llBaby = null;
        target.tvbabyNum = null;
        target.llParents = null;
        target.tvParentsNum = null;
        target.llTeacher = null;
        target.tvTeacherNum = null;
        target.ivClassLogo = null;
        target.ivHasCertification = null;
        target.tvClassName = null;
        target.tvSchoolName = null;
        target.ivSwitch = null;
        target.llInvitations = null;

        // Removing each listener before dropping the view reference stops the view from keeping
        // the fragment reachable.
        llDynamicView.setOnClickListener(null);
        llDynamicView = null;
        llMessageView.setOnClickListener(null);
        llMessageView = null;
        llBabyView.setOnClickListener(null);
        llBabyView = null;
        llParentsView.setOnClickListener(null);
        llParentsView = null;
        llTeacherView.setOnClickListener(null);
        llTeacherView = null;
        ivSwitchView.setOnClickListener(null);
        ivSwitchView = null;
        llInvitationView.setOnClickListener(null);
        llInvitationView = null;
        ivClearHitsView.setOnClickListener(null);
        ivClearHitsView = null;
        llIntroduceView.setOnClickListener(null);
        llIntroduceView = null;
    }
}
