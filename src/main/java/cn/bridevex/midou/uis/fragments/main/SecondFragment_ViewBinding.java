/*
 * Attaches a SecondFragment to views found under a given root view. The edit widget, the check
 * widget and their two text labels go into the fragment's fields, and three clickable views send
 * their taps to the fragment's one onViewClicked handler. Each clickable view is also kept in a
 * private field so that unbind can later detach its listener. The constructor has to run before
 * the fragment reads those fields, and unbind clears everything exactly once.
 */
package cn.bridevex.midou.uis.fragments.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;
import cn.bridevex.midou.uis.widgets.editOther.CheckOtherView;
import cn.bridevex.midou.uis.widgets.editOther.EditOtherView;

public class SecondFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value afterwards marks the bindings as already cleared.
   */
  private SecondFragment target;

  private View view2131296480;

  private View view2131296437;

  private View view2131297256;

  @UiThread
  public SecondFragment_ViewBinding(final SecondFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, so a layout without this view
    // fails here at binding time rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.eov_choose, "field 'eovChoose' and method 'onViewClicked'");
    target.eovChoose = Utils.castView(view, R.id.eov_choose, "field 'eovChoose'", EditOtherView.class);
    view2131296480 = view;
    // DebouncingOnClickListener ignores further debounced clicks until the current one has been
    // handled, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEov = Utils.findRequiredViewAsType(source, R.id.tv_eov, "field 'tvEov'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cov_choose, "field 'covChoose' and method 'onViewClicked'");
    target.covChoose = Utils.castView(view, R.id.cov_choose, "field 'covChoose'", CheckOtherView.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCov = Utils.findRequiredViewAsType(source, R.id.tv_cov, "field 'tvCov'", TextView.class);
    // tv_result has a click handler but no field, so only the view itself is kept, and only so its
    // listener can be removed.
    view = Utils.findRequiredView(source, R.id.tv_result, "method 'onViewClicked'");
    view2131297256 = view;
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
    SecondFragment target = this.target;
    // A second call to unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eovChoose = null;
    target.tvEov = null;
    target.covChoose = null;
    target.tvCov = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous click
    // classes.
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131297256.setOnClickListener(null);
    view2131297256 = null;
  }
}
