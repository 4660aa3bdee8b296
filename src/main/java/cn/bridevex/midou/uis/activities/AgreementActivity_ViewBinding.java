/*
 * Connects AgreementActivity's views by looking up the WebView and the right header TextView by ID
 * in the source view. It assigns them to the activity's fields and sends debounced clicks on the
 * TextView to onViewClicked. unbind reverses all of this exactly once.
 */
package cn.bridevex.midou.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bridevex.midou.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  private View preVRightView;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // With no source given, IDs are looked up under the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    target.preWebView = Utils.findRequiredViewAsType(source, R.id.pre_web_view, "field 'preWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.pre_v_right, "field 'preVRight' and method 'onViewClicked'");
    target.preVRight = Utils.castView(view, R.id.pre_v_right, "field 'preVRight'", TextView.class);
    // The view is kept only so unbind can detach its click listener later.
    preVRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // A cleared target marks an earlier unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preWebView = null;
    target.preVRight = null;

    // The listener is removed after the fields are cleared so the view no longer holds a reference
    // back to the activity.
    preVRightView.setOnClickListener(null);
    preVRightView = null;
  }
}
