/*
 * Connects EditInfoBabyActivity's view fields to its layout and sends clicks on four views to its
 * onViewClicked. The constructor looks up each required view by id, casts the ones that back a
 * field, and sets a debounced click listener on the clickable ones, keeping those four views so
 * unbind can detach the listeners. unbind clears the activity's fields and the listeners and may
 * run only once; a second call throws IllegalStateException.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class EditInfoBabyActivity_ViewBinding implements Unbinder {
    private EditInfoBabyActivity target;

    private View bornDateView;
    private View babyGenderView;
    private View completeView;
    private View deleteBabyView;

    public EditInfoBabyActivity_ViewBinding(EditInfoBabyActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view has to
        // be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public EditInfoBabyActivity_ViewBinding(final EditInfoBabyActivity target, View source) {
        this.target = target;

        View view;
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        target.etSmallName = Utils.findRequiredViewAsType(source, R.id.et_small_name, "field 'etSmallName'", EditText.class);
        // The description string only feeds the error message thrown when the id is not found in
        // the layout.
        view = Utils.findRequiredView(source, R.id.et_born_date, "field 'etBornDate' and method 'onViewClicked'");
        target.etBornDate = Utils.castView(view, R.id.et_born_date, "field 'etBornDate'", TextView.class);
        bornDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_baby_gender, "field 'tvBabyGender' and method 'onViewClicked'");
        target.tvBabyGender = Utils.castView(view, R.id.tv_baby_gender, "field 'tvBabyGender'", ImageView.class);
        babyGenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'tvBabyName'", TextView.class);
        // The complete and delete views back no field; they are looked up only to receive the
        // click listener.
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pre_delete_baby, "method 'onViewClicked'");
        deleteBabyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        EditInfoBabyActivity target = this.target;
        // target is nulled below, so this check is what turns a second unbind into an exception
        // rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlAll = null;
        target.etSmallName = null;
        target.etBornDate = null;
        target.tvBabyGender = null;
        target.tvBabyName = null;

        // Listeners are removed before the references are dropped so the views no longer call back
        // into the activity.
        bornDateView.setOnClickListener(null);
        bornDateView = null;
        babyGenderView.setOnClickListener(null);
        babyGenderView = null;
        completeView.setOnClickListener(null);
        completeView = null;
        deleteBabyView.setOnClickListener(null);
        deleteBabyView = null;
    }
}
