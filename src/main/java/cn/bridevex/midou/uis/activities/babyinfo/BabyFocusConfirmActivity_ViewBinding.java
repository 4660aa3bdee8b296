/*
 * Binds BabyFocusConfirmActivity's header image, text views and three action views, routing clicks
 * on the relation, approve and reject views to onViewClicked. Display-only views are found and
 * cast in one step, while the three clickable ones are also kept locally so unbind can detach
 * their listeners. unbind clears all eight fields and throws if called a second time.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class BabyFocusConfirmActivity_ViewBinding implements Unbinder {
  private BabyFocusConfirmActivity target;

  /**
   * Kept only for unbind; the activity's own fields are nulled before the listeners are removed.
   */
  private View tvFridesView;
  private View tvCompleteView;
  private View tvDeleteView;

  public BabyFocusConfirmActivity_ViewBinding(BabyFocusConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id must exist under source, or construction fails with the quoted field description.
   */
  public BabyFocusConfirmActivity_ViewBinding(final BabyFocusConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvBabyNamelist = Utils.findRequiredViewAsType(source, R.id.tv_baby_namelist, "field 'tvBabyNamelist'", TextView.class);
    // The relation view is both a field, so the activity can set its text and enabled state, and a
    // click target that opens the relation picker.
    view = Utils.findRequiredView(source, R.id.tv_frides, "field 'tvFrides' and method 'onViewClicked'");
    target.tvFrides = Utils.castView(view, R.id.tv_frides, "field 'tvFrides'", TextView.class);
    tvFridesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The result text has no listener; the activity only shows, hides and fills it.
    target.tvResults = Utils.findRequiredViewAsType(source, R.id.tv_results, "field 'tvResults'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    // Debouncing lets a double tap on approve reach onViewClicked once, in addition to the
    // activity's own beFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BabyFocusConfirmActivity target = this.target;
    // A null target means unbind already ran, so the call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvBabyNamelist = null;
    target.tvFrides = null;
    target.tvResults = null;
    target.tvComplete = null;
    target.tvDelete = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    tvFridesView.setOnClickListener(null);
    tvFridesView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
