/*
 * Binds three LinearLayout tabs of MainActivity to their fields and routes each tab's clicks to
 * the activity's single onClick handler. The constructor looks up each required view in the source
 * hierarchy, casts it into the target's field, keeps it locally and attaches a debouncing click
 * listener. unbind clears the target's fields and the listeners and can be called only once.
 */
package cn.bridevex.midou.uis.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MainActivity target;

  /**
   * Local references to the clickable views, kept so unbind can detach their listeners even after
   * the target's fields are cleared.
   */
  private View homeDynamicView;
  private View homeShootingView;
  private View homeBabyView;

  /**
   * Uses the window's decor view as the search root, so the ids must exist somewhere in the
   * activity's inflated layout.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent, rather than leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.home_dynamic, "field 'home_dynamic' and method 'onClick'");
    target.home_dynamic = Utils.castView(view, R.id.home_dynamic, "field 'home_dynamic'", LinearLayout.class);
    homeDynamicView = view;
    // All three tabs share target.onClick, so the activity tells them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_shooting, "field 'home_shooting' and method 'onClick'");
    target.home_shooting = Utils.castView(view, R.id.home_shooting, "field 'home_shooting'", LinearLayout.class);
    homeShootingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_baby, "field 'home_baby' and method 'onClick'");
    target.home_baby = Utils.castView(view, R.id.home_baby, "field 'home_baby'", LinearLayout.class);
    homeBabyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_dynamic = null;
    target.home_shooting = null;
    target.home_baby = null;

    // Removing the listeners drops the anonymous classes' hidden references to the activity.
    homeDynamicView.setOnClickListener(null);
    homeDynamicView = null;
    homeShootingView.setOnClickListener(null);
    homeShootingView = null;
    homeBabyView.setOnClickListener(null);
    homeBabyView = null;
  }
}
