/*
 * Connects InfoBabyActivity's fields to views in its layout and attaches click handlers, then
 * undoes both in unbind. Each id goes through a required lookup, so a missing view or wrong type
 * fails at bind time with the quoted field description. The four click views are kept in fields
 * only so unbind can remove their listeners.
 */
package cn.bridevex.midou.uis.activities.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

/**
 * Binds InfoBabyActivity's @BindView fields and routes its four @OnClick views to onViewClicked.
 */
public class InfoBabyActivity_ViewBinding implements Unbinder {
    private InfoBabyActivity target;

    private View etBornDateView;
    private View etRelationshipView;
    private View tvBabyGenderView;
    private View tvCompleteView;

    public InfoBabyActivity_ViewBinding(InfoBabyActivity target) {
        // Binds against the window's decor view, which makes every id in the activity's content
        // reachable.
        this(target, target.getWindow().getDecorView());
    }

    public InfoBabyActivity_ViewBinding(final InfoBabyActivity target, View source) {
        this.target = target;

        View view;
        target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        target.tvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'tvBabyName'", TextView.class);
        target.etSmallName = Utils.findRequiredViewAsType(source, R.id.et_small_name, "field 'etSmallName'", EditText.class);
        // Looked up once and reused for the field cast, the stored reference and the listener.
        view = Utils.findRequiredView(source, R.id.et_born_date, "field 'etBornDate' and method 'onViewClicked'");
        target.etBornDate = Utils.castView(view, R.id.et_born_date, "field 'etBornDate'", TextView.class);
        etBornDateView = view;
        // Drops a click that arrives before the previous one has been released on the main thread,
        // so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_relationship, "field 'etRelationship' and method 'onViewClicked'");
        target.etRelationship = Utils.castView(view, R.id.et_relationship, "field 'etRelationship'", TextView.class);
        etRelationshipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_baby_gender, "field 'tvBabyGender' and method 'onViewClicked'");
        // Cast to ImageView despite its name; castView throws if the layout's view is of another
        // type.
        target.tvBabyGender = Utils.castView(view, R.id.tv_baby_gender, "field 'tvBabyGender'", ImageView.class);
        tvBabyGenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Only the click is bound; the activity has no field for this view, so unbind nulls none.
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
        tvCompleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        InfoBabyActivity target = this.target;
        // A second unbind throws, because the first one already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preVBack = null;
        target.rlAll = null;
        target.tvBabyName = null;
        target.tvBabyGender = null;
        target.etBornDate = null;
        target.etRelationship = null;
        target.etSmallName = null;

        // The listeners capture target, so they are removed as well as the references dropped;
        // otherwise the views would keep the activity reachable.
        etBornDateView.setOnClickListener(null);
        etBornDateView = null;
        etRelationshipView.setOnClickListener(null);
        etRelationshipView = null;
        tvBabyGenderView.setOnClickListener(null);
        tvBabyGenderView = null;
        tvCompleteView.setOnClickListener(null);
        tvCompleteView = null;
    }
}
