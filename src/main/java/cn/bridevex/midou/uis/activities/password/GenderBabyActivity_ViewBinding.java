/*
 * Binds the views of GenderBabyActivity to its fields and wires the three clickable views to its
 * onViewClicked method. The constructor finds each required view by id inside a root view, casts
 * it to the field's type, and keeps its own reference to each clickable view. unbind reverses that
 * work and may run only once per binding.
 */
package cn.bridevex.midou.uis.activities.password;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class GenderBabyActivity_ViewBinding implements Unbinder {
  private GenderBabyActivity target;

  /**
   * Kept only so that unbind can detach the listeners set on these views.
   */
  private View tvBabyMalnView;
  private View tvBabyFemaleView;
  private View ivEnterView;

  /**
   * Uses the activity's window decor view as the root, so any view in the content layout can be
   * found.
   */
  public GenderBabyActivity_ViewBinding(GenderBabyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GenderBabyActivity_ViewBinding(final GenderBabyActivity target, View source) {
    this.target = target;

    View view;
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    // The description string is used in the error raised when the id is missing from the layout,
    // naming both the field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.tv_baby_maln, "field 'tvBabyMaln' and method 'onViewClicked'");
    target.tvBabyMaln = Utils.castView(view, R.id.tv_baby_maln, "field 'tvBabyMaln'", TextView.class);
    tvBabyMalnView = view;
    // All three listeners call the same target method and pass the clicked view, so the target
    // must tell them apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baby_female, "field 'tvBabyFemale' and method 'onViewClicked'");
    target.tvBabyFemale = Utils.castView(view, R.id.tv_baby_female, "field 'tvBabyFemale'", TextView.class);
    tvBabyFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_enter, "field 'ivEnter' and method 'onViewClicked'");
    target.ivEnter = Utils.castView(view, R.id.iv_enter, "field 'ivEnter'", ImageView.class);
    ivEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GenderBabyActivity target = this.target;
    // A second unbind fails here, because the first call nulls the target before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.rlAll = null;
    target.tvBabyMaln = null;
    target.tvBabyFemale = null;
    target.ivEnter = null;

    // Removing each listener drops the views' references to the anonymous classes that hold the
    // target.
    tvBabyMalnView.setOnClickListener(null);
    tvBabyMalnView = null;
    tvBabyFemaleView.setOnClickListener(null);
    tvBabyFemaleView = null;
    ivEnterView.setOnClickListener(null);
    ivEnterView = null;
  }
}
