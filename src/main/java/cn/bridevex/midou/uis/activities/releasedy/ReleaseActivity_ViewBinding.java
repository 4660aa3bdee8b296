/*
 * Connects ReleaseActivity to its layout. The constructor looks up each required view under
 * source, writes the ones the activity keeps into its fields, and attaches a debounced listener to
 * each clickable view that forwards the click to target.onViewClicked. The clickable views are
 * also kept here so that unbind can detach their listeners, clear every field it set and drop the
 * target. unbind may run only once per binding.
 */
package cn.bridevex.midou.uis.activities.releasedy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;
import cn.bridevex.midou.uis.widgets.MentionEditText;

/**
 * Binds ReleaseActivity's view fields to the ids of activity_release and routes its @OnClick views
 * to onViewClicked.
 */
public class ReleaseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target is how a second unbind is detected.
     */
    private ReleaseActivity target;

    /**
     * Kept only so unbind can remove the listeners, since some of these views have no field on the
     * activity.
     */
    private View rlAddAddressView;
    private View rlPermissionsView;
    private View tvTopicView;
    private View tvMyBabyView;
    private View tvMylikeBabyView;
    private View tvReleaseView;
    private View tvChooseCoverView;

    public ReleaseActivity_ViewBinding(ReleaseActivity target) {
        // The decor view is the root, so the activity's content view must already be set when this
        // runs, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ReleaseActivity_ViewBinding(final ReleaseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the
        // quoted text names the field in that error.
        target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_who, "field 'tvWho'", TextView.class);
        target.tvVisible = Utils.findRequiredViewAsType(source, R.id.tv_visible, "field 'tvVisible'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", MentionEditText.class);
        target.rvMyBaby = Utils.findRequiredViewAsType(source, R.id.rv_my_baby, "field 'rvMyBaby'", RecyclerView.class);
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
        target.rvMylikeBaby = Utils.findRequiredViewAsType(source, R.id.rv_mylike_baby, "field 'rvMylikeBaby'", RecyclerView.class);
        target.rlVideoimg = Utils.findRequiredViewAsType(source, R.id.rl_videoimg, "field 'rlVideoimg'", RelativeLayout.class);
        target.rivVideoimg = Utils.findRequiredViewAsType(source, R.id.riv_videoimg, "field 'rivVideoimg'", ImageView.class);
        // A click-only view: findRequiredView throws with the quoted description if the id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.rl_add_address, "method 'onViewClicked'");
        rlAddAddressView = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread has run the
        // reset posted by the previous click, and that reset is shared by all such listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed on so onViewClicked can branch on its id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_permissions, "method 'onViewClicked'");
        rlPermissionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_topic, "method 'onViewClicked'");
        tvTopicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // tv_my_baby is both a field and a click target. It is looked up once, castView checks
        // that it is a TextView, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_my_baby, "field 'tvMyBaby' and method 'onViewClicked'");
        target.tvMyBaby = Utils.castView(view, R.id.tv_my_baby, "field 'tvMyBaby'", TextView.class);
        tvMyBabyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mylike_baby, "field 'tvMylikeBaby' and method 'onViewClicked'");
        target.tvMylikeBaby = Utils.castView(view, R.id.tv_mylike_baby, "field 'tvMylikeBaby'", TextView.class);
        tvMylikeBabyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_release, "method 'onViewClicked'");
        tvReleaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_cover, "method 'onViewClicked'");
        tvChooseCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ReleaseActivity target = this.target;
        // A second unbind throws here before anything is changed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so the activity must not use them once
        // unbound.
        target.tvWho = null;
        target.tvVisible = null;
        target.tvMyBaby = null;
        target.tvMylikeBaby = null;
        target.etContent = null;
        target.rvMyBaby = null;
        target.rvImages = null;
        target.rvMylikeBaby = null;
        target.rlVideoimg = null;
        target.rivVideoimg = null;

        // Removing the listeners breaks their reference to the target as well as stopping clicks.
        rlAddAddressView.setOnClickListener(null);
        rlAddAddressView = null;
        rlPermissionsView.setOnClickListener(null);
        rlPermissionsView = null;
        tvTopicView.setOnClickListener(null);
        tvTopicView = null;
        tvMyBabyView.setOnClickListener(null);
        tvMyBabyView = null;
        tvMylikeBabyView.setOnClickListener(null);
        tvMylikeBabyView = null;
        tvReleaseView.setOnClickListener(null);
        tvReleaseView = null;
        tvChooseCoverView.setOnClickListener(null);
        tvChooseCoverView = null;
    }
}
