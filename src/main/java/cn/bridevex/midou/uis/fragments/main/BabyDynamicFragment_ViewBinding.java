/*
 * Binds the views of BabyDynamicFragment's layout to its fields and sends taps on five of them to
 * its one onViewClicked method. Each lookup goes through source by resource id, and typed fields
 * are cast and checked as they are assigned. The views that carry listeners are stored privately,
 * so unbind can later strip their listeners after clearing the fragment's fields. A second unbind
 * is rejected.
 */
package cn.bridevex.midou.uis.fragments.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class BabyDynamicFragment_ViewBinding implements Unbinder {
    /**
     * Cleared to null by the first unbind. That null is the state the guard in unbind checks for.
     */
    private BabyDynamicFragment target;

    /**
     * These hold the clickable views separately from target because ll_friendss, ll_teachers and
     * iv_clear_hits have no target field. The other two target fields are already null by the time
     * listeners are removed.
     */
    private View llSearchView;
    private View llInvitationsView;
    private View llFriendssView;
    private View llTeachersView;
    private View ivClearHitsView;

    public BabyDynamicFragment_ViewBinding(final BabyDynamicFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws when ll_all is missing or is not a LinearLayout, and the quoted
        // description is used in the message.
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        // seceleLoading is bound as a plain View, so no cast or type check is made.
        target.seceleLoading = Utils.findRequiredView(source, R.id.secele_loading, "field 'seceleLoading'");
        // A single lookup feeds both the field and the click listener, and castView adds the type
        // check for the field.
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
        target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        llSearchView = view;
        // Every listener calls the same handler, which has to branch on v's id. Debouncing ignores
        // a quick second tap until the first has been released.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llLl2 = Utils.findRequiredViewAsType(source, R.id.ll_ll2, "field 'llLl2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_invitations, "field 'llInvitations' and method 'onViewClicked'");
        target.llInvitations = Utils.castView(view, R.id.ll_invitations, "field 'llInvitations'", RelativeLayout.class);
        llInvitationsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvHits = Utils.findRequiredViewAsType(source, R.id.tv_hits, "field 'tvHits'", TextView.class);
        target.numDynamics = Utils.findRequiredViewAsType(source, R.id.num_dynamics, "field 'numDynamics'", TextView.class);
        target.numFriendss = Utils.findRequiredViewAsType(source, R.id.num_friendss, "field 'numFriendss'", TextView.class);
        target.numTeachers = Utils.findRequiredViewAsType(source, R.id.num_teachers, "field 'numTeachers'", TextView.class);
        target.rvBabypotoinfos = Utils.findRequiredViewAsType(source, R.id.rv_babypotoinfos, "field 'rvBabypotoinfos'", RecyclerView.class);
        // Only a click listener is bound here, and llFriendssView is the sole reference to this
        // view.
        view = Utils.findRequiredView(source, R.id.ll_friendss, "method 'onViewClicked'");
        llFriendssView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_teachers, "method 'onViewClicked'");
        llTeachersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_hits, "method 'onViewClicked'");
        ivClearHitsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        BabyDynamicFragment target = this.target;
        // Reading target into a local lets the field be nulled immediately, so calling unbind
        // twice throws rather than nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAll = null;
        target.seceleLoading = null;
        target.llSearch = null;
        target.llLl2 = null;
        target.llInvitations = null;
        target.tvHits = null;
        target.numDynamics = null;
        target.numFriendss = null;
        target.numTeachers = null;
        target.rvBabypotoinfos = null;

        // Setting each listener to null releases the anonymous listener's hold on the fragment, so
        // the views no longer keep it alive.
        llSearchView.setOnClickListener(null);
        llSearchView = null;
        llInvitationsView.setOnClickListener(null);
        llInvitationsView = null;
        llFriendssView.setOnClickListener(null);
        llFriendssView = null;
        llTeachersView.setOnClickListener(null);
        llTeachersView = null;
        ivClearHitsView.setOnClickListener(null);
        ivClearHitsView = null;
    }
}
